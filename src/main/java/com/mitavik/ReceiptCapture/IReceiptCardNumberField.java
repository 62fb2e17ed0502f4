package com.mitavik.ReceiptCapture;

/// IReceiptCardNumberField interface.
///  
public final class IReceiptCardNumberField
{
    /// getApplication method.
    ///  
    /// return (IEngine).
    public native IEngine getApplication();
  
     /// getRecognizedText method.
     ///   
     /// return (IRecognizedText).
    public native IRecognizedText getRecognizedText();
  
     /// getNormalizedValue property.
     ///   
     /// return (String).
    public native String getNormalizedValue(); 
 
     /// getRegion method.
     ///   
     /// return (IRegion).
    public native IRegion getRegion();
  
     /// Query interface method.
     ///  
     /// param Object (Object).
     /// return (IReceiptCardNumberField).
    public static IReceiptCardNumberField QueryInterface(Object Object)
    {
        // Each wrapper class passes its own fixed identifier string.
        return queryInterface(Object, "{10001021-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // The zero check means repeated Release calls, including the one from finalize, make no
        // second native call.
        if (this.handle != 0) {
            release(this.handle);
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // The cast drops the high 32 bits, so 0x100000007 hashes to 7.
        return (int)this.handle;
    }
    
    /**
     * This is separate from Object.equals, which keeps identity semantics for collections.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        return this.handle == ((IReceiptCardNumberField)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceiptCardNumberField(long handle) {this.handle = handle;}
    private long handle;    
    
    @Override
    protected void finalize() throws Throwable {
        try{
            // Frees the native reference for wrappers the caller never released.
            Release();
        }
        finally{
            super.finalize();
        }    
    }

    private native void release(long handle);
    private native static IReceiptCardNumberField queryInterface(Object object, String strIid);
};
