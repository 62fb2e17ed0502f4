package com.mitavik.ReceiptCapture;

/// IReceiptClassifiedLineItems interface.
///  
public final class IReceiptClassifiedLineItems extends IEnumerable
{
    /// GetEnumerator method.
    ///  
    /// return (IEnumerator).
    public native IEnumerator GetEnumerator();
  
     /// getElement method.
     ///  
     /// param Index (int).
     /// return (IReceiptClassifiedLineItem).
    public native IReceiptClassifiedLineItem getElement(int Index);
  
     /// getApplication method.
     ///   
     /// return (IEngine).
    public native IEngine getApplication();
  
     /// getCount property.
     ///   
     /// return (int).
    public native int getCount(); 
 
     /// Item method.
     ///  
     /// param Index (int).
     /// return (IReceiptClassifiedLineItem).
    public native IReceiptClassifiedLineItem Item(int Index);
  
     /// Query interface method.
     ///  
     /// param Object (Object).
     /// return (IReceiptClassifiedLineItems).
    public static IReceiptClassifiedLineItems QueryInterface(Object Object)
    {
        // Each wrapper class passes a different fixed identifier string.
        return queryInterface(Object, "{10001028-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // A zero handle means released, so repeat calls make no native call.
        if (this.handle != 0) {
            release(this.handle);
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // The cast keeps the low 32 bits, so 0x80000000 hashes to -2147483648.
        return (int)this.handle;
    }
    
    /**
     * This does not override Object.equals, so collections use identity.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        return this.handle == ((IReceiptClassifiedLineItems)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceiptClassifiedLineItems(long handle) {    
    // The handle goes to the base class as well as into this class's own field. Release and equal
    // here read only the local field.
    super(handle);
    this.handle = handle;}
    private long handle;    
    
    @Override
    protected void finalize() throws Throwable {
        try{
            Release();
        }
        finally{
            // Calls the base class finalizer after this class's Release.
            super.finalize();
        }    
    }

    private native void release(long handle);
    private native static IReceiptClassifiedLineItems queryInterface(Object object, String strIid);
};
