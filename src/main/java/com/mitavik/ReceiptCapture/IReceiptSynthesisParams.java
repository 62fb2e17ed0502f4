/*
 * Wraps a native receipt-synthesis settings object in a Java object that holds only its handle;
 * every getter and setter is native and reads or writes that object directly. The constructor is
 * private, so instances come from native methods such as queryInterface. Release frees the native
 * object once and zeroes the handle. finalize calls Release as a fallback when the wrapper is
 * garbage-collected.
 */
package com.mitavik.ReceiptCapture;

public final class IReceiptSynthesisParams {
    private long handle;

    public native IEngine getApplication();
    public native int getCountriesOfOrigin();
    public native void setCountriesOfOrigin(int newVal);
    public native void SetReceiptEtalon(IReceiptEtalon receiptEtalon);
    public native void SetCommodityEtalon(ICommodityEtalon commodityEtalon);
    public native int getDecimalDigitsCount();
    public native boolean getUseLogoClassifier();
    public native void setUseLogoClassifier(boolean newVal);
    public native int getMinNumberOfMatchedPoints();
    public native void setMinNumberOfMatchedPoints(int newVal);
    public native double getRasterCorrelationCoeffThreshold();
    public native void setRasterCorrelationCoeffThreshold(double newVal);
    /**
     * Converts another wrapper to this type by passing this type's fixed interface identifier
     * string to the native queryInterface.
     */
    public static IReceiptSynthesisParams QueryInterface(Object src) {
        return queryInterface(src, "{10001010-0000-45eb-9870-5c314c11b63f}");
    }

    public void Release() {
        // A zero handle marks a wrapper that is already released, so a second Release call,
        // including the one from finalize, does nothing.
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
        IReceiptSynthesisParams other = (IReceiptSynthesisParams)obj;
        return handle == other.handle;
    }

    private IReceiptSynthesisParams(long handle) {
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

    private static native IReceiptSynthesisParams queryInterface(Object pSrc, String iid);
    private native void release(long handle);
}
