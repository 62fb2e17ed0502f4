package com.mitavik.ReceiptCapture;

/** Class containing information about a single character recognition variant;
*/
public final class ICharacterRecognitionVariant
{

	/** Application object
	*/
	public native IEngine getApplication();

	/** The character after recognition
	*/
	public native String getCharacter();

	/** Character confidence.
	*/
	public native int getCharConfidence();

	/** Returns an interface to the specific functionality of the ICharacterRecognitionVariant object
	* @param source The original interface
	* @return An interface to the specific functionality of the ICharacterRecognitionVariant object if it is supported. Otherwise, returns null.
	*/
	public static ICharacterRecognitionVariant QueryInterface(Object source){ return queryInterface(source, "{1000101b-0000-45eb-9870-5c314c11b63f}"); }


	/** Destroys the interface
	*/
	public void Release(){
		// Zeroing the handle makes a second Release, or the later finalize, a no-op.
		if (handle != 0){
			release(handle);
			handle = 0;
		}
	}

	/**
	 * Only the low 32 bits of the handle are used. Released wrappers hash to 0.
	 */
	@Override
	public int hashCode(){ return (int)handle; }

	/**
	 * Equality by native handle. Object.equals is not overridden.
	 */
	public boolean equal(Object obj){
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ICharacterRecognitionVariant other = (ICharacterRecognitionVariant) obj;
		return handle == other.handle;
	}

	private long handle;

	/**
	 * Private. Instances come only from natives returning this type.
	 */
	private ICharacterRecognitionVariant(long handle){
		this.handle = handle;
	}

	/**
	 * Releases the native object if Release was never called.
	 */
	protected void finalize() throws Throwable {
		try {
			Release();
		} finally {
			super.finalize();
		}
	}

	private static native ICharacterRecognitionVariant queryInterface(Object source, String riid);
	private native void release(long handle);

}
