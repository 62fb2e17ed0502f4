package com.mitavik.ReceiptCapture;

/// IReceiptAddressField interface.
///  
public final class IReceiptAddressField
{
    /// getApplication method.
    ///  
    /// return (IEngine).
    public native IEngine getApplication();
  
     /// getRecognizedText method.
     ///   
     /// return (IRecognizedText).
    public native IRecognizedText getRecognizedText();
  
     /// getCity method.
     ///   
     /// return (IReceiptTextField).
    public native IReceiptTextField getCity();
  
     /// getZipCode method.
     ///   
     /// return (IReceiptTextField).
    public native IReceiptTextField getZipCode();
  
     /// getAdministrativeRegion method.
     ///   
     /// return (IReceiptTextField).
    public native IReceiptTextField getAdministrativeRegion();
  
     /// getRegion method.
     ///   
     /// return (IRegion).
    public native IRegion getRegion();
  
     /// Query interface method.
     ///  
     /// param Object (Object).
     /// return (IReceiptAddressField).
    public static IReceiptAddressField QueryInterface(Object Object)
    {
        // The identifier string is fixed per wrapper class, and each class here passes a different
        // one.
        return queryInterface(Object, "{10001026-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // Zero means released, so repeat Release calls and the later finalizer make no native
        // call.
        if (this.handle != 0) {
            release(this.handle);
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // Only the low 32 bits of the handle survive the cast, and released wrappers hash to 0.
        return (int)this.handle;
    }
    
    /**
     * This does not override Object.equals, so collections still compare by identity.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        // Released wrappers share handle 0 and so compare equal.
        return this.handle == ((IReceiptAddressField)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceiptAddressField(long handle) {this.handle = handle;}
    private long handle;    
    
    @Override
    protected void finalize() throws Throwable {
        try{
            Release();
        }
        finally{
            super.finalize();
        }    
    }

    private native void release(long handle);
    private native static IReceiptAddressField queryInterface(Object object, String strIid);
};
