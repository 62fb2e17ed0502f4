package com.mitavik.ReceiptCapture;

/** Coordinates converter.
*/
public final class ICoordinatesConverter
{

	/** Application object
	*/
	public native IEngine getApplication();

	/** Saves the coordinates converter to file
	* @param filePath The filename
	*/
	public native void SaveToFile(String filePath);

	/** Loads the coordinates converter from file
	* @param filePath The filename
	*/
	public native void LoadFromFile(String filePath);

	/** Converts the coordinates from one image plane to another one
	* @param sourcePlane The plane the source coordinates belong to
	* @param resultPlane The plane the result coordinates belong to
	* @param x X-coordinate of the point
	* @param y Y-coordinate of the point
	*/
	public native void ConvertCoordinates(ImagePlaneEnum sourcePlane, ImagePlaneEnum resultPlane, Ref<Integer> x, Ref<Integer> y);

	/** Returns an interface to the specific functionality of the ICoordinatesConverter object
	* @param source The original interface
	* @return An interface to the specific functionality of the ICoordinatesConverter object if it is supported. Otherwise, returns null.
	*/
	public static ICoordinatesConverter QueryInterface(Object source){ return queryInterface(source, "{10001037-0000-45eb-9870-5c314c11b63f}"); }


	/** Destroys the interface
	*/
	public void Release(){
		// Zeroing the handle makes repeated Release calls and the later finalize skip the native
		// release.
		if (handle != 0){
			release(handle);
			handle = 0;
		}
	}

	/**
	 * Only the low 32 bits of the handle are used. A released converter hashes to 0.
	 */
	@Override
	public int hashCode(){ return (int)handle; }

	/**
	 * Compares native handles. This is separate from Object.equals, which still compares identity.
	 */
	public boolean equal(Object obj){
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ICoordinatesConverter other = (ICoordinatesConverter) obj;
		// Any two released converters are equal, since both handles are 0.
		return handle == other.handle;
	}

	private long handle;

	/**
	 * Private. Instances come only from natives returning this type.
	 */
	private ICoordinatesConverter(long handle){
		this.handle = handle;
	}

	/**
	 * Releases the native converter if Release was never called. super.finalize still runs
	 * afterwards.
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
	private static native ICoordinatesConverter queryInterface(Object source, String riid);
	private native void release(long handle);

}
