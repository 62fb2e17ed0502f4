/*
 * Gives the three image planes the int codes 0, 1 and 2. getValue and findByValue convert in both
 * directions, and findByValue throws IllegalArgumentException for any other code.
 */
package com.mitavik.ReceiptCapture;

public enum ImagePlaneEnum {
    IP_Base(0),
    IP_Modified(1),
    IP_Preview(2);

    private final int value;
    public int getValue() { return value; }
    ImagePlaneEnum(int value) { this.value = value; }
    protected static ImagePlaneEnum findByValue(int value) throws IllegalArgumentException {
        ImagePlaneEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        throw new IllegalArgumentException();
    }
}
