/*
 * Wraps the native collection of ILicense objects returned by IEngine.GetAvailableLicenses and
 * gives access to them by position, by serial number through Find, and by enumeration. Like
 * IIntsCollection, it extends IEnumerable and keeps its own copy of the handle.
 */
package com.mitavik.ReceiptCapture;

public final class ILicenses extends IEnumerable {
    @Override
    public native IEnumerator GetEnumerator();

    // Properties
    public native ILicense getElement(int position);
    public native IEngine getApplication();
    public native int getCount();
    public native ILicense Item(int position);

    // Methods
    public native ILicense Find(String serialNumber);

    public static ILicenses QueryInterface(Object obj) {
        return queryInterface(obj, "{10001009-0000-45eb-9870-5c314c11b63f}");
    }

    @Override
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

    @Override
    public boolean equal(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ILicenses other = (ILicenses) obj;
        return handle == other.handle;
    }

    private long handle;

    private ILicenses(long nativeHandle) {
        super(nativeHandle);
        handle = nativeHandle;
    }

    /**
     * super.finalize reaches IEnumerable.finalize, whose Release call dispatches back to this
     * class's override and finds handle already 0.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            Release();
        } finally {
            super.finalize();
        }
    }

    private static native ILicenses queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
