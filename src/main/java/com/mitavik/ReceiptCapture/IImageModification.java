/*
 * Wraps a native set of image edits made of a stretch ratio and groups of clip, invert, paint,
 * black-pixel replace, white-pixel replace and garbage-removal regions. Each region group has a
 * Clear and an Add method. The set can be copied from another one or saved to and loaded from a
 * file, and it is passed to IImage.WriteToFile and IImageDocument.Modify.
 */
package com.mitavik.ReceiptCapture;

public final class IImageModification {
    // Properties
    public native IEngine getApplication();
    public native double getStretchRatio();
    public native void setStretchRatio(double value);

    // Methods
    public native void ClearClipRegions();
    public native void AddClipRegion(IRegion region);
    public native void ClearInvertRegions();
    public native void AddInvertRegion(IRegion region);
    public native void ClearPaintRegions();
    /**
     * The int packs a color in the alpha, red, green, blue byte order that the parameter name
     * spells out, so 0xFF0000FF would carry alpha 0xFF and blue 0xFF.
     */
    public native void AddPaintRegion(IRegion region, int colorAARRGGBB);
    public native void ClearReplaceBlackPixelsRegions();
    public native void AddReplaceBlackPixelsRegion(IRegion region, int newBlackIntensity, int newWhiteIntensity);
    public native void ClearReplaceWhitePixelsRegions();
    public native void AddReplaceWhitePixelsRegion(IRegion region, int newBlackIntensity, int newWhiteIntensity);
    public native void ClearRemoveGarbageRegions();
    /**
     * fromSize and toSize give a size range for garbage removal in that region, whereas
     * IImageDocument.RemoveGarbage takes a single maximum size.
     */
    public native void AddRemoveGarbageRegion(IRegion region, int fromSize, int toSize);
    public native void CopyFrom(IImageModification modification);
    public native void SaveToFile(String filePath);
    public native void LoadFromFile(String filePath);

    public static IImageModification QueryInterface(Object obj) {
        return queryInterface(obj, "{1000102e-0000-45eb-9870-5c314c11b63f}");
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
        IImageModification other = (IImageModification) obj;
        return handle == other.handle;
    }

    private long handle;

    private IImageModification(long nativeHandle) {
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

    private static native IImageModification queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
