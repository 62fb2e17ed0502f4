/*
 * Pairs each line-item component kind with a fixed integer code, 0 through 6, converting codes
 * back through findByValue.
 */
package com.mitavik.ReceiptCapture;

public enum ReceiptLineItemComponentTypeEnum
{
	RLC_ItemName(0x00000000),
	RLC_TotalValue(0x00000001),
	RLC_PricePerUnit(0x00000002),
	RLC_Sku(0x00000003),
	RLC_AmountUnits(0x00000004),
	RLC_Amount(0x00000005),
	RLC_ItemDate(0x00000006);

	private final int value;

	public int getValue()
	{
		return value;
	}

	private ReceiptLineItemComponentTypeEnum(int value)
	{
		this.value = value;
	}

	/**
	 * Returns the constant whose code matches, so 5 yields RLC_Amount; any code outside 0 to 6
	 * throws IllegalArgumentException.
	 */
	protected static ReceiptLineItemComponentTypeEnum findByValue(int value) throws IllegalArgumentException
	{
		for (ReceiptLineItemComponentTypeEnum e : ReceiptLineItemComponentTypeEnum.values())
		{
			if (e.getValue() == value)
				return e;
		}
		throw new IllegalArgumentException();
	}
}
