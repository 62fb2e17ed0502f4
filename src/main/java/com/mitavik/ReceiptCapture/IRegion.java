/*
 * Wraps a native region whose shapes are read by index through getCount and the per-shape edge
 * getters; getBoundingRectangle returns a rectangle object. The region can be cleared, grown with
 * AddRect, copied from another region, saved to and loaded from files, and tested against points,
 * rectangles and other regions. Rectangle arguments are plain ints in left, top, right, bottom
 * order. Release frees the region once and zeroes handle, and finalize calls Release as a
 * fallback.
 */
package com.mitavik.ReceiptCapture;

public final class IRegion {
    private long handle;

    public native IEngine getApplication();
    public native int getCount();
    public native int getLeft(int shape);
    public native int getTop(int shape);
    public native int getRight(int shape);
    public native int getBottom(int shape);
    public native IFRRectangle getBoundingRectangle();
    public native boolean getIsEmpty();
    public native void AddRect(int left, int top, int right, int bottom);
    public native void MakeEmpty();
    /**
     * Unlike equal, which compares only the handles in Java, IsEqual passes the other region to
     * native code for the answer.
     */
    public native boolean IsEqual(IRegion region);
    public native boolean IsRegionInRegion(IRegion region);
    public native boolean IsRectInRegion(int left, int top, int right, int bottom);
    public native boolean IsPointInRegion(int x, int y);
    public native boolean HasIntersectionWithRegion(IRegion region);
    public native boolean HasIntersectionWithRect(int left, int top, int right, int bottom);
    public native void CopyFrom(IRegion src);
    public native void SaveToFile(String fileName);
    public native void LoadFromFile(String fileName);
    public static IRegion QueryInterface(Object src) {
        return queryInterface(src, "{10001018-0000-45eb-9870-5c314c11b63f}");
    }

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
    public boolean equal(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        IRegion other = (IRegion)obj;
        return handle == other.handle;
    }

    private IRegion(long handle) {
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

    private static native IRegion queryInterface(Object pSrc, String iid);
    private native void release(long handle);
}
