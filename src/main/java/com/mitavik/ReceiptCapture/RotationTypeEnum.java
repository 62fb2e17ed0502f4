/*
 * Pairs each quarter-turn rotation with its integer code 0 to 3. findByValue recovers the constant
 * from a code by checking the constants in declaration order.
 */
package com.mitavik.ReceiptCapture;

/**
 * Rotation of an image document, clockwise.
 */
public enum RotationTypeEnum {
    RT_NoRotation(0),
    RT_Clockwise(1),
    RT_Upsidedown(2),
    RT_Counterclockwise(3);

    private final int value;
    public int getValue() { return value; }
    RotationTypeEnum(int value) { this.value = value; }
    protected static RotationTypeEnum findByValue(int value) throws IllegalArgumentException {
        RotationTypeEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        // A code outside 0 to 3 throws IllegalArgumentException rather than returning null.
        throw new IllegalArgumentException();
    }
}
