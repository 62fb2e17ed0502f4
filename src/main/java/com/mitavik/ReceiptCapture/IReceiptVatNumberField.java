/*
 * Wraps a recognized VAT number field; native calls return its recognized text, a normalized
 * string value and its region. Unlike several of its sibling field wrappers, it has no confidence
 * or suspicion getter. Release frees the native object once and zeroes handle, and finalize calls
 * Release when the wrapper is collected.
 */
package com.mitavik.ReceiptCapture;

public final class IReceiptVatNumberField {
    private long handle;

    public native IEngine getApplication();
    public native IRecognizedText getRecognizedText();
    public native String getNormalizedValue();
    public native IRegion getRegion();
    public static IReceiptVatNumberField QueryInterface(Object src) {
        return queryInterface(src, "{10001036-0000-45eb-9870-5c314c11b63f}");
    }

    public void Release() {
        // Zeroing handle after the release means a later call from finalize sees zero and does not
        // pass the same freed handle to native release again.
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
        IReceiptVatNumberField other = (IReceiptVatNumberField)obj;
        return handle == other.handle;
    }

    private IReceiptVatNumberField(long handle) {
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

    private static native IReceiptVatNumberField queryInterface(Object pSrc, String iid);
    private native void release(long handle);
}
