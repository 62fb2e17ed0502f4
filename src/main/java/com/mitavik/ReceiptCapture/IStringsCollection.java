/*
 * Holds a native, editable list of strings. Native methods read, set, insert, append and delete
 * entries by index, clear the list, copy another collection into it and report the count. The
 * class extends IEnumerable, passing its handle to that constructor while keeping its own copy.
 * Release frees the native list once, and finalize calls Release when the wrapper is collected.
 */
package com.mitavik.ReceiptCapture;

public final class IStringsCollection extends IEnumerable{
    private long handle;

    @Override
    public native IEnumerator GetEnumerator();
    public native String getElement(int nIndex);
    public native void setElement(int nIndex, String item);
    public native IEngine getApplication();
    public native int getCount();
    public native String Item(int nIndex);
    /**
     * The arguments come string first, then index, which is the reverse of setElement.
     */
    public native void InsertAt(String item, int nIndex);
    public native void Add(String item);
    public native void DeleteAt(int nIndex);
    public native void DeleteAll();
    public native void CopyFrom(IStringsCollection src);
    public static IStringsCollection QueryInterface(Object src) {
        return queryInterface(src, "{1000100c-0000-45eb-9870-5c314c11b63f}");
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
        IStringsCollection other = (IStringsCollection)obj;
        return handle == other.handle;
    }

    /**
     * Only code inside this class can call this constructor; instances come from native methods
     * such as queryInterface.
     */
    private IStringsCollection(long handle) {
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

    private static native IStringsCollection queryInterface(Object pSrc, String iid);
    private native void release(long handle);
}
