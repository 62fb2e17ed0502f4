/*
 * Maps card types to the int codes 0 to 4, with 0 as RCT_Undefined. findByValue scans values() to
 * return the constant for a code and throws IllegalArgumentException otherwise, for example on 5.
 */
package com.mitavik.ReceiptCapture;

public enum ReceiptCardTypeEnum {
    RCT_Undefined(0),
    RCT_AmericanExpress(1),
    RCT_EuroCard(2),
    RCT_MasterCard(3),
    RCT_Visa(4);

    private final int value;
    public int getValue() { return value; }
    ReceiptCardTypeEnum(int value) { this.value = value; }
    protected static ReceiptCardTypeEnum findByValue(int value) throws IllegalArgumentException {
        ReceiptCardTypeEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        throw new IllegalArgumentException();
    }
}
