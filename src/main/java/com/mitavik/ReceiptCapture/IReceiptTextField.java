/*
 * Wraps one recognized text field of a receipt; native getters return its recognized text,
 * confidence, suspicion flag and region from the object behind handle. The wrapper owns that
 * native object until Release frees it once and sets handle to zero. finalize calls Release for
 * wrappers that were never released explicitly.
 */
package com.mitavik.ReceiptCapture;

public final class IReceiptTextField {
    private long handle;

    public native IEngine getApplication();
    public native IRecognizedText getRecognizedText();
    public native float getConfidence();
    public native boolean getIsSuspicious();
    public native IRegion getRegion();
    public static IReceiptTextField QueryInterface(Object src) {
        return queryInterface(src, "{10001034-0000-45eb-9870-5c314c11b63f}");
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
        // After the identity check, two wrappers are equal only when both are exactly this class
        // and hold the same handle.
        if (obj == this) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        IReceiptTextField other = (IReceiptTextField)obj;
        return handle == other.handle;
    }

    private IReceiptTextField(long handle) {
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

    private static native IReceiptTextField queryInterface(Object pSrc, String iid);
    private native void release(long handle);
}
