/*
 * Wraps a native license description, reached through IEngine.getCurrentLicense or the ILicenses
 * collection, that reports volume figures, serial number, core limits and expiry.
 */
package com.mitavik.ReceiptCapture;

public final class ILicense {
    // Properties
    public native IEngine getApplication();
    public native VolumeRefreshingPeriodEnum getVolumeRefreshingPeriod();
    public native int getVolume();
    public native int getVolumeRemaining();
    /**
     * Returns a boolean and fills year, month and day through the three Ref<Integer> holders,
     * which the caller creates before the call and reads after it.
     */
    public native boolean ExpirationDate(Ref<Integer> year, Ref<Integer> month, Ref<Integer> day);
    /**
     * This serial number is the key that ILicenses.Find takes.
     */
    public native String getSerialNumber();
    public native int getAllowedCoresCount();
    public native int getMinimumCoresCountPerInstance();

    public static ILicense QueryInterface(Object obj) {
        return queryInterface(obj, "{10001008-0000-45eb-9870-5c314c11b63f}");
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
        ILicense other = (ILicense) obj;
        return handle == other.handle;
    }

    private long handle;

    private ILicense(long nativeHandle) {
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

    private static native ILicense queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
