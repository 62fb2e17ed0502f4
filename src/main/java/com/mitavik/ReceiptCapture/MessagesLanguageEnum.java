/*
 * Maps message languages to int codes that are not contiguous: 4 and 8 through 26 are unused. So
 * findByValue(4) throws IllegalArgumentException, while findByValue(27) returns
 * ML_PortugueseBrazilian.
 */
package com.mitavik.ReceiptCapture;

public enum MessagesLanguageEnum {
    ML_English(0),
    ML_Russian(1),
    ML_German(2),
    ML_French(3),
    ML_Spanish(5),
    ML_Italian(6),
    ML_DutchStandard(7),
    ML_PortugueseBrazilian(27);

    private final int value;
    public int getValue() { return value; }
    MessagesLanguageEnum(int value) { this.value = value; }
    protected static MessagesLanguageEnum findByValue(int value) throws IllegalArgumentException {
        MessagesLanguageEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        throw new IllegalArgumentException();
    }
}
