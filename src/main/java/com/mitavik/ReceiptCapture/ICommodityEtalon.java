package com.mitavik.ReceiptCapture;

/** Commodity etalon
*/
public final class ICommodityEtalon
{

	/** Application object
	*/
	public native IEngine getApplication();

	/** Commodity names
	*/
	public native IStringsCollection getCommodityNames();

	/** Returns an interface to the specific functionality of the ICommodityEtalon object
	* @param source The original interface
	* @return An interface to the specific functionality of the ICommodityEtalon object if it is supported. Otherwise, returns null.
	*/
	public static ICommodityEtalon QueryInterface(Object source){ return queryInterface(source, "{10001012-0000-45eb-9870-5c314c11b63f}"); }


	/** Destroys the interface
	*/
	public void Release(){
		// Zeroing the handle prevents a double native release from Release plus finalize.
		if (handle != 0){
			release(handle);
			handle = 0;
		}
	}

	/**
	 * Low 32 bits of the handle. 0 after Release.
	 */
	@Override
	public int hashCode(){ return (int)handle; }

	/**
	 * Compares native handles. Object.equals is not overridden.
	 */
	public boolean equal(Object obj){
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ICommodityEtalon other = (ICommodityEtalon) obj;
		return handle == other.handle;
	}

	private long handle;

	/**
	 * Private. Only natives returning this type produce instances.
	 */
	private ICommodityEtalon(long handle){
		this.handle = handle;
	}

	/**
	 * Frees the native object if Release was never called.
	 */
	protected void finalize() throws Throwable {
		try {
			Release();
		} finally {
			super.finalize();
		}
	}

	private static native ICommodityEtalon queryInterface(Object source, String riid);
	private native void release(long handle);

}
