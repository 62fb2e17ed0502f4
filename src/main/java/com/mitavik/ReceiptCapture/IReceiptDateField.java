package com.mitavik.ReceiptCapture;

/// IReceiptDateField interface.
///  
public final class IReceiptDateField
{
    /// getApplication method.
    ///  
    /// return (IEngine).
    public native IEngine getApplication();
  
     /// getDay property.
     ///   
     /// return (int).
    public native int getDay(); 
 
     /// getMonth property.
     ///   
     /// return (int).
    public native int getMonth(); 
 
     /// getYear property.
     ///   
     /// return (int).
    public native int getYear(); 
 
     /// getRecognizedText method.
     ///   
     /// return (IRecognizedText).
    public native IRecognizedText getRecognizedText();
  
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
     /// return (IReceiptDateField).
    public static IReceiptDateField QueryInterface(Object Object)
    {
        // The identifier string is fixed per wrapper class, and no two classes share it.
        return queryInterface(Object, "{10001020-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // Zero marks a released wrapper, so a second Release or the later finalizer makes no
        // native call.
        if (this.handle != 0) {
            release(this.handle);
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // Only the low 32 bits remain, so 0x100000010 hashes to 16.
        return (int)this.handle;
    }
    
    /**
     * This does not override Object.equals, so hash collections compare by identity.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        // Released wrappers both hold 0 and compare equal.
        return this.handle == ((IReceiptDateField)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceiptDateField(long handle) {this.handle = handle;}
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
    private native static IReceiptDateField queryInterface(Object object, String strIid);
};
