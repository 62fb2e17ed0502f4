/*
 * Wraps a native loader object whose native methods hand out IEngine wrappers and an
 * IHostProcessControl, using the same handle, Release and finalize scheme as the other wrappers of
 * this package.
 */
package com.mitavik.ReceiptCapture;

public final class IEngineLoader {
    // Methods
    public native IEngine GetEngineObject(String applicationId);
    /**
     * Both getters return an IEngine, but only this form carries the extra paths, the client-info
     * flag and the option strings through to the native side.
     */
    public native IEngine GetEngineObjectEx(String applicationId, String licensePath, String registryPath, boolean addClientInfo, String preconstructedInterface, String options);
    public native void ExplicitlyUnload();
    public native IHostProcessControl GetHostProcessControl();

    public static IEngineLoader QueryInterface(Object obj) {
        return queryInterface(obj, "{10001000-0000-45eb-9870-5c314c11b63f}");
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
        IEngineLoader other = (IEngineLoader) obj;
        return handle == other.handle;
    }

    /**
     * Zero means released, and Release and finalize check it before calling the native release.
     */
    private long handle;

    private IEngineLoader(long nativeHandle) {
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

    private static native IEngineLoader queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
