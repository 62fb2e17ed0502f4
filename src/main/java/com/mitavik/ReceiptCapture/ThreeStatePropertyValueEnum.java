/*
 * Encodes a three-way property value as integer codes 0 to 2; true maps to 0 and false to 1, not
 * the reverse.
 */
package com.mitavik.ReceiptCapture;

public enum ThreeStatePropertyValueEnum
{
	TVL_True(0x00000000),
	TVL_False(0x00000001),
	TVL_Unknown(0x00000002);

	private final int value;

	public int getValue()
	{
		return value;
	}

	private ThreeStatePropertyValueEnum(int value)
	{
		this.value = value;
	}

	/**
	 * Codes other than 0, 1 or 2 throw IllegalArgumentException.
	 */
	protected static ThreeStatePropertyValueEnum findByValue(int value) throws IllegalArgumentException
	{
		for (ThreeStatePropertyValueEnum e : ThreeStatePropertyValueEnum.values())
		{
			if (e.getValue() == value)
				return e;
		}
		throw new IllegalArgumentException();
	}
}
