/*
 * Exposes one recognized tax entry of a receipt. Native getters return its amount, rate, name,
 * confidence, suspicion flag, recognized text and region, all read from the native object behind
 * handle. Release frees that object once. finalize calls Release so that a wrapper nobody released
 * is still freed when it is collected.
 */
package com.mitavik.ReceiptCapture;

public final class IReceiptTaxField {
    private long handle;

    public native IEngine getApplication();
    public native int getValue();
    public native boolean getIsSuspicious();
    public native IRecognizedText getRecognizedText();
    public native float getAsFloat();
    public native String getName();
    public native int getRate();
    public native float getConfidence();
    public native IRegion getRegion();
    public static IReceiptTaxField QueryInterface(Object src) {
        return queryInterface(src, "{1000101f-0000-45eb-9870-5c314c11b63f}");
    }

    public void Release() {
        if (handle != 0) {
            release(handle);
            handle = 0;
        }
    }
    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of the long handle, so handle 0x100000005 hashes to
        // 5, the same as handle 5.
        return (int)handle;
    }
    public boolean equal(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        IReceiptTaxField other = (IReceiptTaxField)obj;
        return handle == other.handle;
    }

    private IReceiptTaxField(long handle) {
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

    private static native IReceiptTaxField queryInterface(Object pSrc, String iid);
    private native void release(long handle);
}
