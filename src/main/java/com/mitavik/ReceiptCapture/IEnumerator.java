/*
 * Wraps a native enumerator, handed out by the GetEnumerator methods of IEnumerable and its
 * subclasses, and exposes MoveNext, Reset and getCurrent as native calls on its handle.
 */
package com.mitavik.ReceiptCapture;

public final class IEnumerator {
    // Methods
    public native Object getCurrent();
    public native boolean MoveNext();
    public native void Reset();

    public static IEnumerator QueryInterface(Object obj) {
        return queryInterface(obj, "{10001005-0000-45eb-9870-5c314c11b63f}");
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
        IEnumerator other = (IEnumerator) obj;
        return handle == other.handle;
    }

    private long handle;

    private IEnumerator(long nativeHandle) {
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

    private static native IEnumerator queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
