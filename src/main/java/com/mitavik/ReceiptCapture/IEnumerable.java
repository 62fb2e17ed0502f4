/*
 * Base wrapper for native objects that can produce an IEnumerator. It is not final and its
 * constructor is protected, so collection wrappers such as IIntsCollection and ILicenses can
 * extend it.
 */
package com.mitavik.ReceiptCapture;

public class IEnumerable {
    // Methods
    public native IEnumerator GetEnumerator();

    public static IEnumerable QueryInterface(Object obj) {
        return queryInterface(obj, "{10001006-0000-45eb-9870-5c314c11b63f}");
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
        IEnumerable other = (IEnumerable) obj;
        return handle == other.handle;
    }

    private long handle;

    /**
     * IIntsCollection and ILicenses call this with their native handle, so the same value is
     * stored here and in their own private handle field.
     */
    protected IEnumerable(long nativeHandle) {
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

    private static native IEnumerable queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
