/*
 * Wraps a recognized time field. Native getters return the hour, minute and second as separate
 * ints, along with the recognized text, confidence, suspicion flag and region. Release frees the
 * native object once and zeroes the handle, and finalize calls Release when the wrapper is
 * collected.
 */
package com.mitavik.ReceiptCapture;

public final class IReceiptTimeField {
    private long handle;

    public native IEngine getApplication();
    public native int getSecond();
    public native int getMinute();
    public native int getHour();
    public native IRecognizedText getRecognizedText();
    public native float getConfidence();
    public native boolean getIsSuspicious();
    public native IRegion getRegion();
    public static IReceiptTimeField QueryInterface(Object src) {
        return queryInterface(src, "{10001027-0000-45eb-9870-5c314c11b63f}");
    }

    public void Release() {
        if (handle != 0) {
            release(handle);
            handle = 0;
        }
    }
    @Override
    public int hashCode() {
        return (int)handle;
    }
    public boolean equal(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        IReceiptTimeField other = (IReceiptTimeField)obj;
        return handle == other.handle;
    }

    /**
     * Only code inside this class can call this constructor, and the only factory here is the
     * native queryInterface.
     */
    private IReceiptTimeField(long handle) {
        this.handle = handle;
    }
    @Override
    protected void finalize() throws Throwable {
        try
        {
            Release();
        }
        finally
        {
            super.finalize();
        }
    }

    private static native IReceiptTimeField queryInterface(Object pSrc, String iid);
    private native void release(long handle);
}
