/*
 * Wraps the native multiprocessing settings object that IEngine.getMultiProcessingParams returns
 * and exposes its mode, recognition process count, shared CPU core mask and physical-cores-only
 * switch as native getters and setters. There are no Create, CopyFrom or file methods here, so the
 * settings are changed in place on the object the engine hands out.
 */
package com.mitavik.ReceiptCapture;

public final class IMultiProcessingParams {
    // Properties
    public native IEngine getApplication();
    public native MultiProcessingModeEnum getMultiProcessingMode();
    public native void setMultiProcessingMode(MultiProcessingModeEnum value);
    public native int getRecognitionProcessesCount();
    public native void setRecognitionProcessesCount(int value);
    /**
     * The mask is a long, so it has 64 bits.
     */
    public native long getSharedCPUCoresMask();
    public native void setSharedCPUCoresMask(long value);
    public native boolean getUseOnlyPhysicalCPUCores();
    public native void setUseOnlyPhysicalCPUCores(boolean value);

    public static IMultiProcessingParams QueryInterface(Object obj) {
        return queryInterface(obj, "{10001003-0000-45eb-9870-5c314c11b63f}");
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
        IMultiProcessingParams other = (IMultiProcessingParams) obj;
        return handle == other.handle;
    }

    /**
     * Holds the native pointer, which Release zeroes so that finalize does not release it twice.
     */
    private long handle;

    private IMultiProcessingParams(long nativeHandle) {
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

    private static native IMultiProcessingParams queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
