/*
 * Wraps recognized text: getText returns the whole string from native code, and GetCharParams
 * returns the parameters of the character at the given index. Release frees the native object once
 * and zeroes handle, and finalize calls Release as a fallback.
 */
package com.mitavik.ReceiptCapture;

public final class IRecognizedText {
    private long handle;

    public native IEngine getApplication();
    public native String getText();
    public native ICharParams GetCharParams(int actualCharIndex);
    public static IRecognizedText QueryInterface(Object src) {
        return queryInterface(src, "{10001016-0000-45eb-9870-5c314c11b63f}");
    }

    public void Release() {
        if (handle != 0) {
            release(handle);
            handle = 0;
        }
    }
    @Override
    public int hashCode() {
        // Handles that differ only in their upper 32 bits produce the same hash, because the cast
        // to int drops those bits.
        return (int)handle;
    }
    public boolean equal(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        IRecognizedText other = (IRecognizedText)obj;
        return handle == other.handle;
    }

    private IRecognizedText(long handle) {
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

    private static native IRecognizedText queryInterface(Object pSrc, String iid);
    private native void release(long handle);
}
