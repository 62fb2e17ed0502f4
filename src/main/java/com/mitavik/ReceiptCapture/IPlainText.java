package com.mitavik.ReceiptCapture;

/// IPlainText interface.
///  
public final class IPlainText
{
    /// getApplication method.
    ///  
    /// return (IEngine).
    public native IEngine getApplication();
  
     /// getText method.
     ///   
     /// return (String).
    public native String getText();
  
     /// getSymbolsCount method.
     ///   
     /// return (int).
    public native int getSymbolsCount();
  
     /// getLeft method.
     ///  
     /// param Index (int).
     /// return (int).
    public native int getLeft(int Index);
  
     /// getTop method.
     ///  
     /// param Index (int).
     /// return (int).
    public native int getTop(int Index);
  
     /// getRight method.
     ///  
     /// param Index (int).
     /// return (int).
    public native int getRight(int Index);
  
     /// getBottom method.
     ///  
     /// param Index (int).
     /// return (int).
    public native int getBottom(int Index);
  
     /// getCharConfidence method.
     ///  
     /// param Index (int).
     /// return (int).
    public native int getCharConfidence(int Index);
  
     /// getIsSuspicious method.
     ///  
     /// param Index (int).
     /// return (boolean).
    public native boolean getIsSuspicious(int Index);
  
     /// SaveToTextFile method.
     ///  
     /// param Path (String).
     /// param Encoding (TextEncodingTypeEnum).
     /// param CodePage (CodePageEnum).
    public native void SaveToTextFile(String Path, TextEncodingTypeEnum Encoding, CodePageEnum CodePage);
  
     /// SaveToXmlFile method.
     ///  
     /// param Path (String).
    public native void SaveToXmlFile(String Path);
  
     /// Query interface method.
     ///  
     /// param Object (Object).
     /// return (IPlainText).
    public static IPlainText QueryInterface(Object Object)
    {
        // Each wrapper class passes a different fixed identifier string to the native lookup.
        return queryInterface(Object, "{10001031-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // A zero handle means already released, so repeated Release calls, and the finalizer after
        // an explicit Release, make no native call.
        if (this.handle != 0) {
            release(this.handle);
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // The cast keeps only the low 32 bits of the handle, so 0x100000010 and 0x10 both hash to
        // 16. A released wrapper hashes to 0.
        return (int)this.handle;
    }
    
    /**
     * This does not override Object.equals, so collections still compare these wrappers by
     * identity.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        // Two released wrappers both hold 0 and so compare equal.
        return this.handle == ((IPlainText)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IPlainText(long handle) {this.handle = handle;}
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
    private native static IPlainText queryInterface(Object object, String strIid);
};
