package com.mitavik.ReceiptCapture;

/// IReceiptClassifiedLineItem interface.
///  
public final class IReceiptClassifiedLineItem
{
    /// getApplication method.
    ///  
    /// return (IEngine).
    public native IEngine getApplication();
  
     /// getName property.
     ///   
     /// return (String).
    public native String getName(); 
 
     /// getSku property.
     ///   
     /// return (String).
    public native String getSku(); 
 
     /// getAmount property.
     ///   
     /// return (float).
    public native float getAmount(); 
 
     /// getTotal property.
     ///   
     /// return (int).
    public native int getTotal(); 
 
     /// getCouponName property.
     ///   
     /// return (String).
    public native String getCouponName(); 
 
     /// getCouponValue property.
     ///   
     /// return (int).
    public native int getCouponValue(); 
 
     /// getRecognizedLineItem method.
     ///   
     /// return (IReceiptLineItem).
    public native IReceiptLineItem getRecognizedLineItem();
  
     /// getRecognizedCoupon method.
     ///   
     /// return (IRecognizedText).
    public native IRecognizedText getRecognizedCoupon();
  
     /// getConfidence property.
     ///   
     /// return (int).
    public native int getConfidence(); 
 
     /// Query interface method.
     ///  
     /// param Object (Object).
     /// return (IReceiptClassifiedLineItem).
    public static IReceiptClassifiedLineItem QueryInterface(Object Object)
    {
        // The identifier string is fixed per wrapper class and differs between classes.
        return queryInterface(Object, "{10001029-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // Once the handle is zero, repeat Release calls and the finalizer make no second native
        // call.
        if (this.handle != 0) {
            release(this.handle);
	        // Cleared after release returns. If it throws, the handle stays set and a later call
	        // tries again.
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // Only the low 32 bits of the handle are kept, and a released wrapper hashes to 0.
        return (int)this.handle;
    }
    
    /**
     * This is not Object.equals, so hash collections compare these wrappers by identity.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        return this.handle == ((IReceiptClassifiedLineItem)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceiptClassifiedLineItem(long handle) {this.handle = handle;}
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
    private native static IReceiptClassifiedLineItem queryInterface(Object object, String strIid);
};
