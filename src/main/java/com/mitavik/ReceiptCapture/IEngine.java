/*
 * Wraps one native engine object behind a long handle and exposes its settings, licensing, logging
 * and factory calls as JNI native methods. The factory methods hand back other wrapper types of
 * this package, such as recognizers, regions, image modifications and parameter sets. The handle
 * stays set until Release passes it to the native release and zeroes it, either when called
 * directly or from finalize when the wrapper is collected.
 */
package com.mitavik.ReceiptCapture;

public final class IEngine {
    // Properties
    public native MessagesLanguageEnum getMessagesLanguage();
    public native void setMessagesLanguage(MessagesLanguageEnum value);
    public native long getParentWindow();
    public native void setParentWindow(long value);
    public native String getApplicationTitle();
    public native void setApplicationTitle(String value);
    public native String getPath();
    public native int getTotalObjectsCount();
    public native String getVersion();
    public native IMultiProcessingParams getMultiProcessingParams();

    // Methods
    public native ILicense getCurrentLicense();
    /**
     * The ILicense passed here can come from GetAvailableLicenses or getCurrentLicense, and
     * useAsDefault is passed along with it.
     */
    public native void SetCurrentLicense(ILicense currentLicense, boolean useAsDefault);
    public native ILicenses GetAvailableLicenses(String applicationId, String licensePath);
    public native void SetLicensingConnectionRecoveryCallback(ILicensingConnectionRecoveryCallback callback);
    public native boolean RestartLicensing();
    public native void StartLogging(String fileName, boolean applicationConfigureLogger);
    public native void StopLogging();
    public native void SetParallelProcessingCallback(IParallelProcessingCallback callback);
    public native IIntsCollection CreateIntsCollection();
    public native IStringsCollection CreateStringsCollection();
    public native IReceiptRecognizer CreateReceiptRecognizer();
    public native IImagePreprocessingParams CreateImagePreprocessingParams();
    public native IReceiptSynthesisParams CreateReceiptSynthesisParams();
    public native IReceiptEtalon OpenReceiptEtalon(String filePath, int createFlags);
    public native ICommodityTrainer OpenCommodityTrainer(String filePath, int flags);
    public native ICommodityEtalon OpenCommodityEtalon(String filePath);
    public native IRegion CreateRegion();
    public native IImageModification CreateImageModification();
    public native void LoadProfile(String profileName);
    public native IXmlExportParams CreateXmlExportParams();
    public native IImageOpeningParams CreateImageOpeningParams();

    // Marshalling
    public native long MarshalInterface();
    public static native IEngine UnmarshalInterface(long nativeHandle);

    /**
     * Passes obj with this class's fixed interface identifier string to the native queryInterface,
     * which produces the IEngine wrapper.
     */
    public static IEngine QueryInterface(Object obj) {
        return queryInterface(obj, "{10001002-0000-45eb-9870-5c314c11b63f}");
    }

    /**
     * Zeroing handle after release makes a second call, including the one from finalize, do
     * nothing.
     */
    public void Release() {
        if (handle != 0) {
            release(handle);
            handle = 0;
        }
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits, so a handle of 0x100000005 hashes to 5, and a
        // released wrapper hashes to 0.
        return (int) handle;
    }

    public boolean equal(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        IEngine other = (IEngine) obj;
        return handle == other.handle;
    }

    private long handle;

    private IEngine(long nativeHandle) {
        handle = nativeHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            Release();
        } finally {
            super.finalize();
        }
    }

    private static native IEngine queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
