package com.mitavik.ReceiptCapture;

/**
 * Wraps the native object returned by IEngineLoader.GetHostProcessControl, forwards the priority,
 * client process id and process id calls to it through JNI, and frees it through Release or
 * finalize.
 */
public final class IHostProcessControl {
    // Methods
    public native void SetPriorityClass(int priorityClass);
    public native void SetClientProcessId(int processID);
    public native int getProcessId();

    public static IHostProcessControl QueryInterface(Object obj) {
        return queryInterface(obj, "{10001001-0000-45eb-9870-5c314c11b63f}");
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
        IHostProcessControl other = (IHostProcessControl) obj;
        return handle == other.handle;
    }

    private long handle;

    /**
     * The constructor is private, so no other Java class can build a wrapper; the native side,
     * which JNI lets bypass access checks, supplies the handle.
     */
    private IHostProcessControl(long nativeHandle) {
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

    private static native IHostProcessControl queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
