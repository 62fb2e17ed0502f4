/*
 * Presents a receipt's tax fields as a native collection. It offers a count, indexed access
 * through getElement and Item, and enumeration through GetEnumerator from IEnumerable. The
 * constructor passes the handle to the IEnumerable constructor and also keeps its own copy in this
 * class's field.
 */
package com.mitavik.ReceiptCapture;

public final class IReceiptTaxFields extends IEnumerable{
    private long handle;

    @Override
    public native IEnumerator GetEnumerator();
    public native IReceiptTaxField getElement(int nIndex);
    public native IEngine getApplication();
    public native int getCount();
    public native IReceiptTaxField Item(int nIndex);
    public static IReceiptTaxFields QueryInterface(Object src) {
        return queryInterface(src, "{1000101e-0000-45eb-9870-5c314c11b63f}");
    }

    @Override
    public void Release() {
        // Zeroes only this class's copy of the handle; this code leaves alone the copy that the
        // constructor passed to super.
        if (handle != 0) {
            release(handle);
            handle = 0;
        }
    }
    @Override
    public int hashCode() {
        return (int)handle;
    }
    @Override
    public boolean equal(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        IReceiptTaxFields other = (IReceiptTaxFields)obj;
        return handle == other.handle;
    }

    private IReceiptTaxFields(long handle) {
        super(handle);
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

    private static native IReceiptTaxFields queryInterface(Object pSrc, String iid);
    private native void release(long handle);
}
