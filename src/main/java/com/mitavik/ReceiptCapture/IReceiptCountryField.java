package com.mitavik.ReceiptCapture;

/**
 * The country field.
 *
 */
public final class IReceiptCountryField
{
    /** Returns the parent application of the object. */
    public native IEngine getApplication();
    
    /**
     * Returns the recognized country string in the ISO 3166-1 format.
     * 
     * @return The recognized country. If no field was found, or country was not detected with required confidence, null is returned.
     */
    public native String getNormalizedValue();
    
    /**
     * Returns the confidence of this field's value.
     * 
     * @return The confidence of this field's value.
     */
    public native float getConfidence();

    /** 
     * Queries the specified COM interface.
     * 
     * @param iunk A pointer to the IUnknown interface of the native COM object.
     */
    public static IReceiptCountryField QueryInterface(Object iunk)
    {
        // Passes the country field interface id to the native query. Instances come only from
        // native code.
        return queryInterface(iunk, "{10001039-0000-45eb-9870-5c314c11b63f}");
    }
    
    /** Releases the interface instance. */
    public void Release()
    {
        // Releases once; the zeroed handle stops a second release from Release or finalize.
        if(handle != 0)
        {
            release(handle);
            handle = 0;
        }
    }
    
    /** Returns a hash code value for this object. */
    public int hashCode()
    {
        // Truncated handle; a released field hashes to 0.
        return (int)handle;
    }
    
    /** Compares this object with the specified one. */
    public boolean equal(Object obj)
    {
        // Equal when of the same class with the same handle.
        if (obj == this)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        
        IReceiptCountryField another = (IReceiptCountryField)obj;
        return handle == another.handle;
    }
    
    private IReceiptCountryField(long handle)
    {
        this.handle = handle;
    }

    protected void finalize() throws Throwable
    {
        try
        {
            Release();
        }
        finally
        {
            super.finalize();
        }
    }
    
    private static native IReceiptCountryField queryInterface(Object iunk, String iid);
    private native void release(long handle);
    
    /**
     * Owned native reference; 0 after Release.
     */
    private long handle;
}
