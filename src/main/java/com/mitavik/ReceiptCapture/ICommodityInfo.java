package com.mitavik.ReceiptCapture;

/** Commodity information
*/
public final class ICommodityInfo
{

	/** Application object
	*/
	public native IEngine getApplication();

	/** Commodity name
	*/
	public native String getName();

	/** Sku
	*/
	public native String getSku();

	/** Coupon name
	*/
	public native String getCouponName();

	/** Commodity name region
	*/
	public native IRegion getNameRegion();
	/**
	 * Replaces the name region. The name itself has no setter and comes from the factory that
	 * created the object.
	 */
	public native void setNameRegion(IRegion value);

	/** Commodity sku region
	*/
	public native IRegion getSkuRegion();
	/**
	 * Replaces the sku region. The sku string has no setter.
	 */
	public native void setSkuRegion(IRegion value);

	/** Coupon name region
	*/
	public native IRegion getCouponNameRegion();
	/**
	 * Replaces the coupon name region.
	 */
	public native void setCouponNameRegion(IRegion value);

	/** Returns an interface to the specific functionality of the ICommodityInfo object
	* @param source The original interface
	* @return An interface to the specific functionality of the ICommodityInfo object if it is supported. Otherwise, returns null.
	*/
	public static ICommodityInfo QueryInterface(Object source){ return queryInterface(source, "{1000102b-0000-45eb-9870-5c314c11b63f}"); }


	/** Destroys the interface
	*/
	public void Release(){
		// Zeroing the handle makes repeated Release and the later finalize skip the native call.
		if (handle != 0){
			release(handle);
			handle = 0;
		}
	}

	/**
	 * Low 32 bits of the handle, so collisions are possible. Released wrappers give 0.
	 */
	@Override
	public int hashCode(){ return (int)handle; }

	/**
	 * Equality by native handle, not Object.equals.
	 */
	public boolean equal(Object obj){
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ICommodityInfo other = (ICommodityInfo) obj;
		return handle == other.handle;
	}

	private long handle;

	/**
	 * Private. Instances come only from natives such as CreateCommodityInfo.
	 */
	private ICommodityInfo(long handle){
		this.handle = handle;
	}

	protected void finalize() throws Throwable {
		try {
			Release();
		} finally {
			super.finalize();
		}
	}

	private static native ICommodityInfo queryInterface(Object source, String riid);
	private native void release(long handle);

}
