package com.mitavik.ReceiptCapture;

/** Contains information about a single recognized character
*/
public final class ICharParams
{

	/** Application object
	*/
	public native IEngine getApplication();

	/** Suspiciousness of the character. 
	* Suspicious characters should be checked manually because the engine is not sure of recognition correctness. 
	*/
	public native boolean getIsSuspicious();

	/** Percieves whether or not the recognized character is a first character of a word
	*/
	public native boolean getIsWordStart();

	/** Determines whether the character has been recognized from the source image. 
	* The result is false if recognition was performed from an empty image 
	* and the character was synthesized by the engine.
	*/
	public native boolean getIsFromSourceContent();

	/** Baseline for the character
	*/
	public native int getBaseLine();

	/** The left edge coordinate in order to assign the coordinates of the left border of a certain character. 
	* The left edge coordinate is measured from the left edge of the image. 
	* The value is measured in pixels.
	*/
	public native int getLeft();

	/** The upper edge coordinate. 
	* The upper edge coordinate is measured from the top edge of the image. 
	* The value is measured in pixels.
	*/
	public native int getTop();

	/** The right edge coordinate. 
	* The right edge coordinate is measured from the left edge of the image. 
	* The value is measured in pixels.
	*/
	public native int getRight();

	/** The bottom edge coordinate. 
	* The bottom edge coordinate is measured from the top edge of the image. 
	* The value is measured in pixels.
	*/
	public native int getBottom();

	/** The resulting character shape represented as a region.
	*/
	public native IRegion getCharacterRegion();

	/** A collection of character recognition variants.
	*/
	public native ICharacterRecognitionVariants getCharacterRecognitionVariants();

	/** Index of the character recognition variant used internally by the engine
	*/
	public native int getCharacterRecognitionVariantIndex();

	/** Gets the character recognion variant used internally by the engine.
	*/
	public native ICharacterRecognitionVariant getSelectedCharacterRecognitionVariant();

	/** Copies another character parameter object to this one
	* @param source A source character parameter object
	*/
	public native void CopyFrom(ICharParams source);

	/** Returns an interface to the specific functionality of the ICharParams object
	* @param source The original interface
	* @return An interface to the specific functionality of the ICharParams object if it is supported. Otherwise, returns null.
	*/
	public static ICharParams QueryInterface(Object source){ return queryInterface(source, "{10001017-0000-45eb-9870-5c314c11b63f}"); }


	/** Destroys the interface
	*/
	public void Release(){
		// Zeroing the handle makes repeated calls, and the later finalize, skip the native
		// release.
		if (handle != 0){
			release(handle);
			handle = 0;
		}
	}

	/**
	 * Keeps only the low 32 bits of the handle, so distinct handles can share a hash. A released
	 * wrapper hashes to 0.
	 */
	@Override
	public int hashCode(){ return (int)handle; }

	/**
	 * A separate method from Object.equals. Hash-based collections still compare these wrappers by
	 * identity.
	 */
	public boolean equal(Object obj){
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ICharParams other = (ICharParams) obj;
		// Two wrappers are equal when they hold the same native handle. Any two released wrappers
		// are equal because both handles are 0.
		return handle == other.handle;
	}

	private long handle;

	/**
	 * Private, so no Java code outside this class can create an instance. Instances come from the
	 * natives that return this type.
	 */
	private ICharParams(long handle){
		this.handle = handle;
	}

	/**
	 * Releases the native object if the caller never did. super.finalize still runs if Release
	 * throws.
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
	private static native ICharParams queryInterface(Object source, String riid);
	private native void release(long handle);

}
