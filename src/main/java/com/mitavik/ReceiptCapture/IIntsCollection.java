/*
 * Wraps a native list of ints, created by IEngine.CreateIntsCollection, with positional get, set,
 * insert and delete, plus appending, clearing, copying and an IEnumerable-shaped enumerator. It
 * keeps its own handle next to the one passed to the IEnumerable constructor, and its Release,
 * hashCode and equal read only its own field.
 */
package com.mitavik.ReceiptCapture;

public final class IIntsCollection extends IEnumerable {
    @Override
    public native IEnumerator GetEnumerator();

    // Properties
    public native int getElement(int position);
    public native void setElement(int position, int value);
    public native IEngine getApplication();
    public native int getCount();
    /**
     * Item and getElement have the same signature: each takes a position and returns an int.
     */
    public native int Item(int position);

    // Methods
    public native void InsertAt(int position, int value);
    public native void Add(int value);
    public native void DeleteAt(int position);
    public native void DeleteAll();
    public native void CopyFrom(IIntsCollection sourceCollection);

    public static IIntsCollection QueryInterface(Object obj) {
        return queryInterface(obj, "{10001007-0000-45eb-9870-5c314c11b63f}");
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
        IIntsCollection other = (IIntsCollection) obj;
        return handle == other.handle;
    }

    private long handle;

    private IIntsCollection(long nativeHandle) {
        // Java requires super to run first, and it receives the same nativeHandle that is stored
        // here.
        super(nativeHandle);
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

    private static native IIntsCollection queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
