package com.mitavik.ReceiptCapture;

/// IReceiptEtalon interface.
///  
public final class IReceiptEtalon
{
    /// getApplication method.
    ///  
    /// return (IEngine).
    public native IEngine getApplication();
  
     /// AddReceipt method.
     ///  
     /// param Receipt (IReceipt).
     /// param VendorName (String).
     /// param PurchaseType (String).
    public native void AddReceipt(IReceipt Receipt, String VendorName, String PurchaseType);
  
     /// getVendors method.
     ///   
     /// return (IStringsCollection).
    public native IStringsCollection getVendors();
  
     /// getPurchaseTypes method.
     ///   
     /// return (IStringsCollection).
    public native IStringsCollection getPurchaseTypes();
  
     /// DeleteVendor method.
     ///  
     /// param VendorName (String).
    public native void DeleteVendor(String VendorName);
  
     /// Clean method.
     ///   
    public native void Clean();
  
     /// Close method.
     ///   
    public native void Close();
  
     /// TrainConfidence method.
     ///  
     /// param Receipt (IReceipt).
     /// param IsSuspicious (boolean).
    public native void TrainConfidence(IReceipt Receipt, boolean IsSuspicious);
  
     /// CreateConfidenceEtalon method.
     ///  
     /// param FileName (String).
    public native void CreateConfidenceEtalon(String FileName);
  
     /// Query interface method.
     ///  
     /// param Object (Object).
     /// return (IReceiptEtalon).
    public static IReceiptEtalon QueryInterface(Object Object)
    {
        // Each wrapper class passes its own fixed identifier string.
        return queryInterface(Object, "{10001011-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // Zero means released, so Release can be called again, or from the finalizer, without a
        // second native call.
        if (this.handle != 0) {
            release(this.handle);
	        // Set only after release returns. If it throws, the handle is kept and a later call
	        // tries again.
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // The cast drops the high 32 bits of the handle, and a released wrapper hashes to 0.
        return (int)this.handle;
    }
    
    /**
     * This is not an override of Object.equals, so collections compare by identity.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        return this.handle == ((IReceiptEtalon)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceiptEtalon(long handle) {this.handle = handle;}
    private long handle;    
    
    @Override
    protected void finalize() throws Throwable {
        try{
            // Frees the native reference at collection time if the caller never released it.
            Release();
        }
        finally{
            // In finally so the base finalizer runs even if Release throws.
            super.finalize();
        }    
    }

    private native void release(long handle);
    private native static IReceiptEtalon queryInterface(Object object, String strIid);
};
