package com.mitavik.ReceiptCapture;

public enum ThreeValuedLogicEnum
{
	/**
	 * TVL_True is 0 and TVL_False is 1, the reverse of C-style booleans; compare enum members, not
	 * raw ints.
	 */
	TVL_True(0x00000000),
	TVL_False(0x00000001),
	TVL_Unknown(0x00000002);

	private final int value;

	public int getValue()
	{
		return value;
	}

	private ThreeValuedLogicEnum(int value)
	{
		this.value = value;
	}

	protected static ThreeValuedLogicEnum findByValue(int value) throws IllegalArgumentException
	{
		for (ThreeValuedLogicEnum e : ThreeValuedLogicEnum.values())
		{
			if (e.getValue() == value)
				return e;
		}
		throw new IllegalArgumentException();
	}
}
