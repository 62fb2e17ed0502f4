package com.mitavik.ReceiptCapture;

/// IReceiptPhoneField interface.
///  
public final class IReceiptPhoneField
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
 
     /// getConfidence property.
     ///   
     /// return (float).
    public native float getConfidence(); 
 
     /// getIsSuspicious property.
     ///   
     /// return (boolean).
    public native boolean getIsSuspicious(); 
 
     /// getRegion method.
     ///   
     /// return (IRegion).
    public native IRegion getRegion();
  
     /// Query interface method.
     ///  
     /// param Object (Object).
     /// return (IReceiptPhoneField).
    public static IReceiptPhoneField QueryInterface(Object Object)
    {
        // Each wrapper class passes a different fixed identifier string.
        return queryInterface(Object, "{10001025-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // A zero handle means released, so a second Release or the finalizer makes no native call.
        if (this.handle != 0) {
            release(this.handle);
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // The cast keeps the low 32 bits, so 0x200000005 and 0x5 both hash to 5.
        return (int)this.handle;
    }
    
    /**
     * This is separate from Object.equals, so hash collections compare by identity.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        // Two released wrappers both hold 0 and compare equal.
        return this.handle == ((IReceiptPhoneField)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceiptPhoneField(long handle) {this.handle = handle;}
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
    private native static IReceiptPhoneField queryInterface(Object object, String strIid);
};
