package com.mitavik.ReceiptCapture;

/**
 * Encoding of a text file written by IPlainText.SaveToTextFile; TET_Simple8bit uses the code page given with it.
 */
public enum TextEncodingTypeEnum {
    TET_Simple8bit(0),
    TET_UTF8(1),
    TET_UTF16(2);

    private final int value;
    public int getValue() { return value; }
    TextEncodingTypeEnum(int value) { this.value = value; }
    protected static TextEncodingTypeEnum findByValue(int value) throws IllegalArgumentException {
        TextEncodingTypeEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        throw new IllegalArgumentException();
    }
}
