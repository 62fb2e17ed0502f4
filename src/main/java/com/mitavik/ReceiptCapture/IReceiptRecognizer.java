package com.mitavik.ReceiptCapture;

/// IReceiptRecognizer interface.
///  
public final class IReceiptRecognizer
{
    /// getApplication method.
    ///  
    /// return (IEngine).
    public native IEngine getApplication();
  
     /// AddImageFile method.
     ///  
     /// param FileName (String).
     /// param OpeningParams (IImageOpeningParams).
    public native void AddImageFile(String FileName, IImageOpeningParams OpeningParams);
  
     /// AddImageFileEx method.
     ///  
     /// param FileName (String).
     /// param OpeningParams (IImageOpeningParams).
     /// param Callback (IImagePasswordCallback).
     /// param Pages (IIntsCollection).
    public native void AddImageFileEx(String FileName, IImageOpeningParams OpeningParams, IImagePasswordCallback Callback, IIntsCollection Pages);
  
     /// AddImageFileFromStream method.
     ///  
     /// param Stream (IReadStream).
     /// param OpeningParams (IImageOpeningParams).
     /// param Callback (IImagePasswordCallback).
     /// param Pages (IIntsCollection).
    public native void AddImageFileFromStream(IReadStream Stream, IImageOpeningParams OpeningParams, IImagePasswordCallback Callback, IIntsCollection Pages);
  
     /// Process method.
     ///  
     /// param PreprocessingParams (IImagePreprocessingParams).
     /// param SynthesisParams (IReceiptSynthesisParams).
    public native void Process(IImagePreprocessingParams PreprocessingParams, IReceiptSynthesisParams SynthesisParams);
  
     /// Close method.
     ///   
    public native void Close();
  
     /// getReceipts method.
     ///   
     /// return (IReceipts).
    public native IReceipts getReceipts();
  
     /// SaveToFolder method.
     ///  
     /// param Folder (String).
    public native void SaveToFolder(String Folder);
  
     /// LoadFromFolder method.
     ///  
     /// param Folder (String).
    public native void LoadFromFolder(String Folder);
  
     /// Preprocess method.
     ///  
     /// param PreprocessingParams (IImagePreprocessingParams).
     /// param SynthesisParams (IReceiptSynthesisParams).
    public native void Preprocess(IImagePreprocessingParams PreprocessingParams, IReceiptSynthesisParams SynthesisParams);
  
     /// Advise method.
     ///  
     /// param EventsInterface (IReceiptRecognizerEvents).
     /// return (long).
    public native long Advise(IReceiptRecognizerEvents EventsInterface);
  
     /// Unadvise method.
     ///  
     /// param EventsCookie (long).
    public native void Unadvise(long EventsCookie);
  
     /// Query interface method.
     ///  
     /// param Object (Object).
     /// return (IReceiptRecognizer).
    public static IReceiptRecognizer QueryInterface(Object Object)
    {
        // The identifier string is fixed per wrapper class, and no two classes here pass the same
        // one.
        return queryInterface(Object, "{1000100d-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // Zero marks a wrapper with no native reference, so repeat Release calls and the finalizer
        // after an explicit Release make no native call.
        if (this.handle != 0) {
            release(this.handle);
	        // Cleared only after release returns. If the native call throws, the handle stays set
	        // and a later Release or the finalizer tries again.
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // The cast keeps only the low 32 bits of the 64-bit handle, so 0x100000010 and 0x10 both
        // hash to 16. After Release the hash is 0.
        return (int)this.handle;
    }
    
    /**
     * This does not override Object.equals, so HashMap, HashSet and == compare these wrappers by
     * identity.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        // Two released wrappers both hold 0 and so compare equal.
        return this.handle == ((IReceiptRecognizer)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceiptRecognizer(long handle) {this.handle = handle;}
    /**
     * Zero means released. The private constructor sets it and only Release clears it.
     */
    private long handle;    
    
    @Override
    protected void finalize() throws Throwable {
        try{
            // Frees the native reference at collection time for wrappers the caller never
            // released.
            Release();
        }
        finally{
            // In finally so the base finalizer runs even if Release throws.
            super.finalize();
        }    
    }

    private native void release(long handle);
    private native static IReceiptRecognizer queryInterface(Object object, String strIid);
};
