/*
 * Wraps a native parameter object, created by IEngine.CreateImageOpeningParams, that holds a
 * three-state photo treatment setting. It can be copied from another instance or saved to and
 * loaded from a file.
 */
package com.mitavik.ReceiptCapture;

public final class IImageOpeningParams {
    // Properties
    public native IEngine getApplication();
    /**
     * Uses ThreeStatePropertyValueEnum rather than the plain boolean that
     * IImageDocument.getIsPhoto returns.
     */
    public native ThreeStatePropertyValueEnum getTreatAsPhoto();
    public native void setTreatAsPhoto(ThreeStatePropertyValueEnum value);

    // Methods
    public native void CopyFrom(IImageOpeningParams source);
    public native void SaveToFile(String filePath);
    public native void LoadFromFile(String filePath);

    public static IImageOpeningParams QueryInterface(Object obj) {
        return queryInterface(obj, "{10001033-0000-45eb-9870-5c314c11b63f}");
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

    /**
     * Compares only the native handle after an exact class check, so a released wrapper (handle 0)
     * equals any other released IImageOpeningParams.
     */
    public boolean equal(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        IImageOpeningParams other = (IImageOpeningParams) obj;
        return handle == other.handle;
    }

    private long handle;

    private IImageOpeningParams(long nativeHandle) {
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

    private static native IImageOpeningParams queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
