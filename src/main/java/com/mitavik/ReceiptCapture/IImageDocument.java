/*
 * Wraps a native document image that offers black-white, gray, color and preview IImage views and
 * reports its orientation, skew and inversion state. Its in-place operations, such as Transform,
 * CorrectSkew, RemoveGarbage, cropping and contrast work, are native calls on the same handle.
 * Later reads of the state getters and image views therefore go to that same native object.
 */
package com.mitavik.ReceiptCapture;

public final class IImageDocument {
    // Properties
    public native IEngine getApplication();
    public native ImageColorTypeEnum getImageColorType();
    public native boolean getImageWasInverted();
    public native RotationTypeEnum getImageRotation();
    public native boolean getImageWasMirrored();
    public native boolean getIsSkewCorrected();
    public native double getSkewAngle();
    public native int getId();
    public native IImage getBlackWhiteImage();
    public native IImage getGrayImage();
    public native IImage getColorImage();
    public native IImage getPreviewImage();
    public native boolean getHasTextualContent();
    public native boolean getIsPhoto();

    // Methods
    public native void ChangeResolution(int newResolution);
    /**
     * Takes the same three aspects that getImageRotation, getImageWasMirrored and
     * getImageWasInverted report.
     */
    public native void Transform(RotationTypeEnum newRotation, boolean newMirror, boolean newInvert);
    /**
     * The modification object is built separately, with IEngine.CreateImageModification and its
     * Add methods.
     */
    public native void Modify(IImageModification modification);
    public native void CorrectSkew(int minSkewAngle);
    /**
     * regionToExclude is an IRegion, which IEngine.CreateRegion creates.
     */
    public native void RemoveGarbage(IRegion regionToExclude, int maxGarbageSize);
    public native void EqualizeBrightness(boolean reduceNoise);
    public native void CropImage();
    public native void EnhanceLocalContrast();
    public native int getSourceImageXResolution();
    public native int getSourceImageYResolution();
    public native ImageFileFormatEnum getSourceImageFileFormat();
    public native void CorrectShadowsAndHighlights();
    public native ICoordinatesConverter getCoordinatesConverter();

    public static IImageDocument QueryInterface(Object obj) {
        return queryInterface(obj, "{1000102c-0000-45eb-9870-5c314c11b63f}");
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
        IImageDocument other = (IImageDocument) obj;
        return handle == other.handle;
    }

    /**
     * Holds the native pointer as a long, and 0 marks a released wrapper, which is what Release
     * and hashCode see afterwards.
     */
    private long handle;

    private IImageDocument(long nativeHandle) {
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

    private static native IImageDocument queryInterface(Object obj, String interfaceGuid);

    private native void release(long handle);
}
