/*
 * Wraps a native preprocessing parameter set from IEngine.CreateImagePreprocessingParams that
 * holds switches for orientation, skew, shadow and highlight, low-contrast, geometry and
 * resolution correction. Some switches are plain booleans, others are ThreeStatePropertyValueEnum,
 * and skew also has a separate int mode. The whole set can be copied from another instance or
 * saved to and loaded from a file, so a tuned configuration can be stored and reused.
 */
package com.mitavik.ReceiptCapture;

public final class IImagePreprocessingParams {
    // Properties
    public native IEngine getApplication();
    public native boolean getCorrectOrientation();
    public native void setCorrectOrientation(boolean value);
    public native ThreeStatePropertyValueEnum getCorrectSkew();
    public native void setCorrectSkew(ThreeStatePropertyValueEnum value);
    /**
     * The mode is a raw int kept apart from the three-state getCorrectSkew switch, with no enum
     * type declared for it here.
     */
    public native int getCorrectSkewMode();
    public native void setCorrectSkewMode(int value);
    public native ThreeStatePropertyValueEnum getCorrectShadowsAndHighlights();
    public native void setCorrectShadowsAndHighlights(ThreeStatePropertyValueEnum value);
    public native boolean getCorrectLowContrastReceipt();
    public native void setCorrectLowContrastReceipt(boolean value);
    public native ThreeStatePropertyValueEnum getCorrectGeometry();
    public native void setCorrectGeometry(ThreeStatePropertyValueEnum value);
    public native ThreeStatePropertyValueEnum getCorrectResolution();
    public native void setCorrectResolution(ThreeStatePropertyValueEnum value);

    // Methods
    public native void CopyFrom(IImagePreprocessingParams source);
    public native void SaveToFile(String filePath);
    public native void LoadFromFile(String filePath);

    public static IImagePreprocessingParams QueryInterface(Object obj) {
        return queryInterface(obj, "{1000100f-0000-45eb-9870-5c314c11b63f}");
    }

    public void Release() {
        if (handle != 0) {
            release(handle);
            handle = 0;
        }
    }

    @Override
    public int hashCode() {
        return (int) handle;
    }

    public boolean equal(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        IImagePreprocessingParams other = (IImagePreprocessingParams) obj;
        return handle == other.handle;
    }

    private long handle;

    private IImagePreprocessingParams(long nativeHandle) {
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

    private static native IImagePreprocessingParams queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
