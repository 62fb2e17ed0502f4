/*
 * Holds a native collection of receipts. It can be read by count, by index through getElement or
 * Item, and through the enumerator from GetEnumerator; the indexed getters return IReceipt
 * objects. The constructor passes the handle to IEnumerable as well as storing it in this class.
 */
package com.mitavik.ReceiptCapture;

public final class IReceipts extends IEnumerable{
    private long handle;

    @Override
    public native IEnumerator GetEnumerator();
    public native IReceipt getElement(int nIndex);
    public native IEngine getApplication();
    public native int getCount();
    public native IReceipt Item(int nIndex);
    public static IReceipts QueryInterface(Object src) {
        return queryInterface(src, "{10001013-0000-45eb-9870-5c314c11b63f}");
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
        return (int)handle;
    }
    @Override
    public boolean equal(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        IReceipts other = (IReceipts)obj;
        return handle == other.handle;
    }

    private IReceipts(long handle) {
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

    private static native IReceipts queryInterface(Object pSrc, String iid);
    private native void release(long handle);
}
