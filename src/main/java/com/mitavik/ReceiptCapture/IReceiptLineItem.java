package com.mitavik.ReceiptCapture;

/// IReceiptLineItem interface.
///  
public final class IReceiptLineItem
{
    /// getApplication method.
    ///  
    /// return (IEngine).
    public native IEngine getApplication();
  
     /// getItemName property.
     ///   
     /// return (String).
    public native String getItemName(); 
 
     /// getTotal property.
     ///   
     /// return (int).
    public native int getTotal(); 
 
     /// getAmount property.
     ///   
     /// return (float).
    public native float getAmount(); 
 
     /// getPricePerUnit property.
     ///   
     /// return (int).
    public native int getPricePerUnit(); 
 
     /// getRecognizedText method.
     ///   
     /// return (IRecognizedText).
    public native IRecognizedText getRecognizedText();
  
     /// GetComponent method.
     ///  
     /// param ReceiptLineItemComponentType (ReceiptLineItemComponentTypeEnum).
     /// return (IReceiptTextField).
    public native IReceiptTextField GetComponent(ReceiptLineItemComponentTypeEnum ReceiptLineItemComponentType);
  
     /// getSku property.
     ///   
     /// return (String).
    public native String getSku(); 
 
     /// getAmountUnits property.
     ///   
     /// return (ReceiptLineItemAmountUnitEnum).
    public native ReceiptLineItemAmountUnitEnum getAmountUnits(); 
 
     /// getRegion method.
     ///   
     /// return (IRegion).
    public native IRegion getRegion();
  
     /// Query interface method.
     ///  
     /// param Object (Object).
     /// return (IReceiptLineItem).
    public static IReceiptLineItem QueryInterface(Object Object)
    {
        // The identifier string is fixed per wrapper class and differs between classes.
        return queryInterface(Object, "{10001024-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // A zero handle means released, so repeat Release calls and the finalizer make no native
        // call.
        if (this.handle != 0) {
            release(this.handle);
	        // Cleared after release returns. If the native call throws, the handle stays set for a
	        // later retry.
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // Only the low 32 bits are kept, so 0x200000005 and 0x5 both hash to 5.
        return (int)this.handle;
    }
    
    /**
     * This does not override Object.equals, so collections and == still use identity.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        // Two released wrappers both hold 0 and compare equal.
        return this.handle == ((IReceiptLineItem)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceiptLineItem(long handle) {this.handle = handle;}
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
    private native static IReceiptLineItem queryInterface(Object object, String strIid);
};
