/*
 * Maps the engine's integer codes for line-item amount units to constants and back. getValue gives
 * a constant's code, and findByValue scans every constant for a matching code.
 */
package com.mitavik.ReceiptCapture;

/**
 * Units in which a line item's amount is counted.
 */
public enum ReceiptLineItemAmountUnitEnum {
    RLAU_Undefined(0),
    RLAU_Piece(1),
    RLAU_Kilogram(2),
    RLAU_Gram(3),
    RLAU_Pound(4),
    RLAU_Ounce(5),
    RLAU_Liter(6),
    RLAU_Gallon(7);

    private final int value;
    public int getValue() { return value; }
    ReceiptLineItemAmountUnitEnum(int value) { this.value = value; }
    protected static ReceiptLineItemAmountUnitEnum findByValue(int value) throws IllegalArgumentException {
        ReceiptLineItemAmountUnitEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        // Reached for any code outside 0 through 7, such as 8 or -1, so callers get an unchecked
        // exception, not null.
        throw new IllegalArgumentException();
    }
}
