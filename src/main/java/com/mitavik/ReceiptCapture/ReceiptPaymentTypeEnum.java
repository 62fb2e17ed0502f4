/*
 * Translates integer payment-type codes into constants. findByValue does a linear scan over
 * values() and returns the constant whose code matches.
 */
package com.mitavik.ReceiptCapture;

/**
 * How a receipt was paid.
 */
public enum ReceiptPaymentTypeEnum {
    RPT_Undefined(0),
    RPT_Cash(1),
    RPT_Card(2),
    RPT_Check(3);

    private final int value;
    public int getValue() { return value; }
    ReceiptPaymentTypeEnum(int value) { this.value = value; }
    protected static ReceiptPaymentTypeEnum findByValue(int value) throws IllegalArgumentException {
        ReceiptPaymentTypeEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        // Any code other than 0 to 3 ends here, so callers must expect an unchecked exception.
        throw new IllegalArgumentException();
    }
}
