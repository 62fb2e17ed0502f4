package com.mitavik.ReceiptCapture;

/// IReceiptLineItems interface.
///  
public final class IReceiptLineItems extends IEnumerable
{
    /// GetEnumerator method.
    ///  
    /// return (IEnumerator).
    public native IEnumerator GetEnumerator();
  
     /// getElement method.
     ///  
     /// param Index (int).
     /// return (IReceiptLineItem).
    public native IReceiptLineItem getElement(int Index);
  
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
     /// return (IReceiptLineItem).
    public native IReceiptLineItem Item(int Index);
  
     /// Query interface method.
     ///  
     /// param Object (Object).
     /// return (IReceiptLineItems).
    public static IReceiptLineItems QueryInterface(Object Object)
    {
        // Each wrapper class passes a different fixed identifier string.
        return queryInterface(Object, "{10001023-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // Zero means released, so repeat calls make no native call.
        if (this.handle != 0) {
            release(this.handle);
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // Only the low 32 bits of the handle survive the cast.
        return (int)this.handle;
    }
    
    /**
     * This is separate from Object.equals, so collections compare by identity.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        return this.handle == ((IReceiptLineItems)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceiptLineItems(long handle) {    
    // The handle is given to the base class and also kept here. Release and equal in this class
    // read only the local field.
    super(handle);
    this.handle = handle;}
    private long handle;    
    
    @Override
    protected void finalize() throws Throwable {
        try{
            Release();
        }
        finally{
            // Runs the base class finalizer after this class's Release.
            super.finalize();
        }    
    }

    private native void release(long handle);
    private native static IReceiptLineItems queryInterface(Object object, String strIid);
};
