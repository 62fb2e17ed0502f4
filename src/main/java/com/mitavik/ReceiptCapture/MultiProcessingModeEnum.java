/*
 * Gives the sequential, automatic and parallel processing modes the int codes 0, 1 and 2.
 * findByValue maps a code back with a linear scan and throws IllegalArgumentException for any
 * other code.
 */
package com.mitavik.ReceiptCapture;

public enum MultiProcessingModeEnum {
    MPM_Sequential(0),
    MPM_Auto(1),
    MPM_Parallel(2);

    private final int value;
    public int getValue() { return value; }
    MultiProcessingModeEnum(int value) { this.value = value; }
    protected static MultiProcessingModeEnum findByValue(int value) throws IllegalArgumentException {
        MultiProcessingModeEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        throw new IllegalArgumentException();
    }
}
