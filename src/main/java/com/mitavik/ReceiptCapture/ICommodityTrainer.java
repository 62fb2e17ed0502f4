package com.mitavik.ReceiptCapture;

/** The commodity trainer interface.
*/
public final class ICommodityTrainer
{

	/** Application object
	*/
	public native IEngine getApplication();

	/** Adds an image file to a commodity etalon 
	* @param info The commodity info the image is assigned to
	* @param filePath Filename
	*/
	public native void AddImageFile(ICommodityInfo info, String filePath);

	/** Adds an image document to a commodity etalon
	* @param info The commodity info the image is assigned to
	* @param document The pointer to an engine image document object
	*/
	public native void AddImageDocument(ICommodityInfo info, IImageDocument document);

	/** Adds a receipt to a commodity etalon
	* @param info The commodity info the receipt is assigned to
	* @param receipt The valid receipt object
	*/
	public native void AddReceipt(ICommodityInfo info, IReceipt receipt);

	/** Adds a commodity info to be processed
	* @param info The commodity info object to add
	*/
	public native void AddCommodityInfo(ICommodityInfo info);

	/** Commodity names
	*/
	public native IStringsCollection getCommodityNames();

	/** Deletes the etalon for a commodity with a specified name
	* @param commodityName The commodity name
	*/
	public native void DeleteCommodity(String commodityName);

	/** Creates (or refreshes) the etalon for a commodity with a specified name
	* @param commodityName The commodity name
	*/
	public native void CreateEtalon(String commodityName);

	/** Creates a commodity info object
	* @param name Name of the commodity
	* @param sku Sku of the commodity
	* @param couponName Coupon name of the commodity
	* @return commodity info object
	*/
	public native ICommodityInfo CreateCommodityInfo(String name, String sku, String couponName);

	/** Returns an interface to the specific functionality of the ICommodityTrainer object
	* @param source The original interface
	* @return An interface to the specific functionality of the ICommodityTrainer object if it is supported. Otherwise, returns null.
	*/
	public static ICommodityTrainer QueryInterface(Object source){ return queryInterface(source, "{1000102a-0000-45eb-9870-5c314c11b63f}"); }


	/** Destroys the interface
	*/
	public void Release(){
		// Zeroing the handle prevents releasing the same native object twice.
		if (handle != 0){
			release(handle);
			handle = 0;
		}
	}

	/**
	 * Low 32 bits of the native handle. 0 once released.
	 */
	@Override
	public int hashCode(){ return (int)handle; }

	/**
	 * Handle comparison. Object.equals keeps identity semantics.
	 */
	public boolean equal(Object obj){
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ICommodityTrainer other = (ICommodityTrainer) obj;
		// Two released trainers compare equal because both handles are 0.
		return handle == other.handle;
	}

	private long handle;

	/**
	 * Private. Instances come only from natives returning this type.
	 */
	private ICommodityTrainer(long handle){
		this.handle = handle;
	}

	/**
	 * Frees the native trainer if the caller never called Release. super.finalize runs even if
	 * Release throws.
	 */
	protected void finalize() throws Throwable {
		try {
			Release();
		} finally {
			super.finalize();
		}
	}

	/**
	 * riid is the interface identifier string passed by QueryInterface.
	 */
	private static native ICommodityTrainer queryInterface(Object source, String riid);
	private native void release(long handle);

}
