package com.mitavik.ReceiptCapture;

/// IReceiptPaymentTypeField interface.
///  
public final class IReceiptPaymentTypeField
{
    /// getApplication method.
    ///  
    /// return (IEngine).
    public native IEngine getApplication();
  
     /// getValue property.
     ///   
     /// return (ReceiptPaymentTypeEnum).
    public native ReceiptPaymentTypeEnum getValue(); 
 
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
     /// return (IReceiptPaymentTypeField).
    public static IReceiptPaymentTypeField QueryInterface(Object Object)
    {
        // The identifier string is fixed per wrapper class and differs between classes.
        return queryInterface(Object, "{10001035-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // Zero means released, so repeat Release calls and the finalizer make no native call.
        if (this.handle != 0) {
            release(this.handle);
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // Only the low 32 bits remain, and a released wrapper hashes to 0.
        return (int)this.handle;
    }
    
    /**
     * This does not override Object.equals, so collections use identity.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        // Released wrappers both hold 0 and compare equal.
        return this.handle == ((IReceiptPaymentTypeField)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceiptPaymentTypeField(long handle) {this.handle = handle;}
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
    private native static IReceiptPaymentTypeField queryInterface(Object object, String strIid);
};
