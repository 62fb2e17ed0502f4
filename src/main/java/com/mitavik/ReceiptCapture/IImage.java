/*
 * Wraps a native image, reached through the image getters of IImageDocument, that exposes its
 * size, resolution and color type and can be written to a file.
 */
package com.mitavik.ReceiptCapture;

public final class IImage {
    // Properties
    public native IEngine getApplication();
    public native int getWidth();
    public native int getHeight();
    public native int getXResolution();
    public native int getYResolution();
    public native ImageColorTypeEnum getImageColorType();

    // Methods
    public native void WriteToFile(String filePath, ImageFileFormatEnum imageFileFormat, IImageModification modification);

    public static IImage QueryInterface(Object obj) {
        return queryInterface(obj, "{1000102d-0000-45eb-9870-5c314c11b63f}");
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
        IImage other = (IImage) obj;
        return handle == other.handle;
    }

    private long handle;

    private IImage(long nativeHandle) {
        handle = nativeHandle;
    }

    /**
     * Runs Release when the collector finalizes the wrapper, and super.finalize sits in finally so
     * it still runs if the native release throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            Release();
        } finally {
            super.finalize();
        }
    }

    private static native IImage queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
