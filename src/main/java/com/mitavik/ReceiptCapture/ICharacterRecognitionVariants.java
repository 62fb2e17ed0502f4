package com.mitavik.ReceiptCapture;

/** Class containing information about all possible recognition characters;
*/
public final class ICharacterRecognitionVariants extends IEnumerable
{

	/** Returns an enumerator for the collection of all possible recognition characters
	*/
	@Override
	public native IEnumerator GetEnumerator();
	
	public native ICharacterRecognitionVariant getElement(int index);

	/** Application object
	*/
	public native IEngine getApplication();

	/** The number of variants in the collection.
	*/
	public native int getCount();

	/** Accesses a character recognition variant with a specified index
	* @param index Index of a character recognition variant
	* @return The character recognition variant
	*/
	public native ICharacterRecognitionVariant Item(int index);

	/** Returns an interface to the specific functionality of the ICharacterRecognitionVariants object
	* @param source The original interface
	* @return An interface to the specific functionality of the ICharacterRecognitionVariants object if it is supported. Otherwise, returns null.
	*/
	public static ICharacterRecognitionVariants QueryInterface(Object source){ return queryInterface(source, "{1000101a-0000-45eb-9870-5c314c11b63f}"); }


	@Override
	public void Release(){
		// Zeroes only this class's copy of the handle. The handle given to IEnumerable is kept
		// separately.
		if (handle != 0){
			release(handle);
			handle = 0;
		}
	}

	@Override
	public int hashCode(){ return (int)handle; }

	/**
	 * Overrides the IEnumerable version and compares by native handle.
	 */
	@Override
	public boolean equal(Object obj){
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ICharacterRecognitionVariants other = (ICharacterRecognitionVariants) obj;
		return handle == other.handle;
	}

	private long handle;

	private ICharacterRecognitionVariants(long handle){
		// The same native handle goes to the base class, which GetEnumerator's base contract
		// relies on, and is also kept here.
		super(handle);
		this.handle = handle;
	}

	/**
	 * Calls this class's Release, then the base finalize.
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
	private static native ICharacterRecognitionVariants queryInterface(Object source, String riid);
	private native void release(long handle);

}
