/*
 * Wraps a recognized vendor field; native getters return a normalized string value, the recognized
 * text, confidence, suspicion flag and region. The wrapper owns the native object behind handle
 * until Release frees it once. finalize calls Release so that a forgotten wrapper is still freed
 * when it is collected.
 */
package com.mitavik.ReceiptCapture;

public final class IReceiptVendorField {
    private long handle;

    public native IEngine getApplication();
    public native String getNormalizedValue();
    public native IRecognizedText getRecognizedText();
    public native float getConfidence();
    public native boolean getIsSuspicious();
    public native IRegion getRegion();
    public static IReceiptVendorField QueryInterface(Object src) {
        return queryInterface(src, "{10001022-0000-45eb-9870-5c314c11b63f}");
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
        IReceiptVendorField other = (IReceiptVendorField)obj;
        return handle == other.handle;
    }

    private IReceiptVendorField(long handle) {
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

    private static native IReceiptVendorField queryInterface(Object pSrc, String iid);
    private native void release(long handle);
}
