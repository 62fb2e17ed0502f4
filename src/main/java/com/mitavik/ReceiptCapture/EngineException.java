package com.mitavik.ReceiptCapture;

/** Base class for all exceptions thrown by Receipt Capture Engine methods.
*/
public class EngineException extends Exception {

	/**
	 * Stays 0 when the message-only constructor is used.
	 */
	private int hResult;
	
	/** Creates exception with default HResult. 
	* @param message Exception message. 
	*/
	public EngineException(String message){
		super(message);
		hResult = 0;
	}
	
	/** Creates exception with given HResult. 
	* @param message Exception message. 
	* @param hResult HResult value. 
	*/
	public EngineException(String message, int hResult){
		// The HResult is stored as given. No value is rejected, including 0.
		super(message);
		this.hResult = hResult;
	}

	/** Gets the HResult associated with this exception. 
	* @return The HResult associated with this exception. 
	*/	
	public int getHResult(){
		return hResult;
	}
}
