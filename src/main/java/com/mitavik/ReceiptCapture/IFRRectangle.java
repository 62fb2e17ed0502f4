/*
 * Wraps a native rectangle whose edges are read and written through native property calls. The
 * whole rectangle can be set from either a left-top-width-height or a left-top-right-bottom
 * description, or copied from another rectangle.
 */
package com.mitavik.ReceiptCapture;

public final class IFRRectangle {
    // Properties
    public native IEngine getApplication();
    public native int getLeft();
    public native void setLeft(int value);
    public native int getTop();
    public native void setTop(int value);
    public native int getWidth();
    public native void setWidth(int value);
    public native int getHeight();
    public native void setHeight(int value);
    /**
     * Right and bottom have getters only, and SetRectangleFromLTRB is the one declared method that
     * takes them as input.
     */
    public native int getRight();
    public native int getBottom();

    // Methods
    public native void CopyFrom(IFRRectangle rect);
    public native void SetRectangle(int left, int top, int width, int height);
    public native void SetRectangleFromLTRB(int left, int top, int right, int bottom);

    public static IFRRectangle QueryInterface(Object obj) {
        return queryInterface(obj, "{10001019-0000-45eb-9870-5c314c11b63f}");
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
        IFRRectangle other = (IFRRectangle) obj;
        // Two wrappers compare equal when they hold the same native handle, even as separate Java
        // objects, while an IFRRectangle compared with an object of any other class returns false.
        return handle == other.handle;
    }

    private long handle;

    private IFRRectangle(long nativeHandle) {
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

    private static native IFRRectangle queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
