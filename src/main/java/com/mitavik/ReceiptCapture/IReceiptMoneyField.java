package com.mitavik.ReceiptCapture;

/// IReceiptMoneyField interface.
///  
public final class IReceiptMoneyField
{
    /// getApplication method.
    ///  
    /// return (IEngine).
    public native IEngine getApplication();
  
     /// getValue property.
     ///   
     /// return (int).
    public native int getValue(); 
 
     /// getIsSuspicious property.
     ///   
     /// return (boolean).
    public native boolean getIsSuspicious(); 
 
     /// getRecognizedText method.
     ///   
     /// return (IRecognizedText).
    public native IRecognizedText getRecognizedText();
  
     /// getAsFloat property.
     ///   
     /// return (float).
    public native float getAsFloat(); 
 
     /// getConfidence property.
     ///   
     /// return (float).
    public native float getConfidence(); 
 
     /// getRegion method.
     ///   
     /// return (IRegion).
    public native IRegion getRegion();
  
     /// Query interface method.
     ///  
     /// param Object (Object).
     /// return (IReceiptMoneyField).
    public static IReceiptMoneyField QueryInterface(Object Object)
    {
        // The identifier string is fixed per wrapper class, and each class passes its own.
        return queryInterface(Object, "{10001015-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // Zero marks a released wrapper, so a second Release or the finalizer makes no native
        // call.
        if (this.handle != 0) {
            release(this.handle);
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // The cast keeps the low 32 bits, so 0x100000010 hashes to 16, and a released wrapper
        // hashes to 0.
        return (int)this.handle;
    }
    
    /**
     * This does not override Object.equals, so hash collections use identity.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        return this.handle == ((IReceiptMoneyField)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceiptMoneyField(long handle) {this.handle = handle;}
    private long handle;    
    
    @Override
    protected void finalize() throws Throwable {
        try{
            Release();
        }
        finally{
            // In finally so the base finalizer runs even if Release throws.
            super.finalize();
        }    
    }

    private native void release(long handle);
    private native static IReceiptMoneyField queryInterface(Object object, String strIid);
};
