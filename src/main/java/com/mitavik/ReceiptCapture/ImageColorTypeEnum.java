/*
 * Maps the image color types to the fixed int codes 0 to 2. findByValue scans the constants for a
 * code and throws IllegalArgumentException for any other code, such as 3.
 */
package com.mitavik.ReceiptCapture;

public enum ImageColorTypeEnum {
    ICT_BlackWhite(0),
    ICT_Gray(1),
    ICT_Color(2);

    private final int value;
    public int getValue() { return value; }
    ImageColorTypeEnum(int value) { this.value = value; }
    protected static ImageColorTypeEnum findByValue(int value) throws IllegalArgumentException {
        ImageColorTypeEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        throw new IllegalArgumentException();
    }
}
