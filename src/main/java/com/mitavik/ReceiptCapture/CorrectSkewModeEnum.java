package com.mitavik.ReceiptCapture;

/** Modes of skew correction. 
* If several modes are specified, they are combined using binary OR operation. 
*/
public enum CorrectSkewModeEnum 
{
	
	/** Horizontal text lines.
	*/
	CSM_CorrectSkewByHorizontalLines(1),
	
	/** Vertical text lines.
	*/
	CSM_CorrectSkewByVerticalLines(2),
	
	/** Horizontal text words.
	*/
	CSM_CorrectSkewByHorizontalText(4),
	
	/** Vertical text words.
	*/
	CSM_CorrectSkewByVerticalText(8);

	/**
	 * Each value is a separate bit (1, 2, 4, 8), so modes can be OR-ed together. For example,
	 * horizontal lines plus horizontal text gives 5.
	 */
	private final int value;

	/** Gets value of enum
	*/
	public int getValue()
	{
		return value;
	}

	CorrectSkewModeEnum(int _value)
	{
		this.value = _value;
	}
			
	/**
	 * Matches only single flags. A combined mask such as 5 throws IllegalArgumentException.
	 */
	protected static CorrectSkewModeEnum findByValue(int _value) throws IllegalArgumentException
	{
    	CorrectSkewModeEnum[] values = CorrectSkewModeEnum.values();
    	for (int i = 0; i < values.length; i++)
    		if (values[i].value == _value)
    			return values[i];
    		throw new IllegalArgumentException();
	}
}
