/*
 * Holds native XML export settings: six boolean switches for line items, extended fields,
 * confidence levels, recognized text, suspicious character flags and field coordinates, plus a
 * region export mode. Each getter and setter reads or writes the native object behind handle.
 * SaveToFile and LoadFromFile take a file name and are handled natively. Release frees the object
 * once and zeroes handle, and finalize calls Release as a fallback.
 */
package com.mitavik.ReceiptCapture;

public final class IXmlExportParams {
    private long handle;

    public native IEngine getApplication();
    public native void SaveToFile(String fileName);
    public native void LoadFromFile(String fileName);
    public native boolean getWriteLineItems();
    public native void setWriteLineItems(boolean newVal);
    public native boolean getWriteExtendedFields();
    public native void setWriteExtendedFields(boolean newVal);
    public native boolean getWriteFieldConfidenceLevels();
    public native void setWriteFieldConfidenceLevels(boolean newVal);
    public native boolean getWriteRecognizedText();
    public native void setWriteRecognizedText(boolean newVal);
    public native boolean getWriteSuspiciousCharacterFlags();
    public native void setWriteSuspiciousCharacterFlags(boolean newVal);
    public native boolean getWriteFieldCoordinates();
    public native void setWriteFieldCoordinates(boolean newVal);
    /**
     * In these signatures the mode crosses the native boundary as RegionExportModeEnum objects,
     * not as int codes.
     */
    public native RegionExportModeEnum getRegionExportMode();
    public native void setRegionExportMode(RegionExportModeEnum newVal);
    public static IXmlExportParams QueryInterface(Object src) {
        return queryInterface(src, "{10001032-0000-45eb-9870-5c314c11b63f}");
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
        IXmlExportParams other = (IXmlExportParams)obj;
        return handle == other.handle;
    }

    private IXmlExportParams(long handle) {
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

    private static native IXmlExportParams queryInterface(Object pSrc, String iid);
    private native void release(long handle);
}
