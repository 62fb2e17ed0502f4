/*
 * Pairs each receipt field kind with a fixed integer code, 0 through 13, and converts both ways
 * via getValue and findByValue.
 */
package com.mitavik.ReceiptCapture;

public enum ReceiptFieldTypeEnum
{
	RFT_Address(0x00000000),
	RFT_CardNumber(0x00000001),
	RFT_Date(0x00000002),
	RFT_Fax(0x00000003),
	RFT_Phone(0x00000004),
	RFT_LineItem(0x00000005),
	RFT_SubTotal(0x00000006),
	RFT_Total(0x00000007),
	RFT_SalesTax(0x00000008),
	RFT_TotalSalesTax(0x00000009),
	RFT_Time(0x0000000a),
	RFT_Vendor(0x0000000b),
	RFT_Unknown(0x0000000c),
	RFT_VatNumber(0x0000000d);

	private final int value;

	public int getValue()
	{
		return value;
	}

	private ReceiptFieldTypeEnum(int value)
	{
		this.value = value;
	}

	/**
	 * Linear scan of values(); 7 yields RFT_Total, while an unmatched code such as 14 throws
	 * IllegalArgumentException rather than returning null.
	 */
	protected static ReceiptFieldTypeEnum findByValue(int value) throws IllegalArgumentException
	{
		for (ReceiptFieldTypeEnum e : ReceiptFieldTypeEnum.values())
		{
			if (e.getValue() == value)
				return e;
		}
		throw new IllegalArgumentException();
	}
}
