/*
 * Converts between the two region export modes and their integer codes, 0 and 1. findByValue walks
 * values() and returns the matching constant.
 */
package com.mitavik.ReceiptCapture;

/**
 * How field coordinates are written by IReceipt.ExportToXml.
 */
public enum RegionExportModeEnum {
    REM_BoundingRectangle(0),
    REM_AllRectangles(1);

    private final int value;
    public int getValue() { return value; }
    RegionExportModeEnum(int value) { this.value = value; }
    protected static RegionExportModeEnum findByValue(int value) throws IllegalArgumentException {
        RegionExportModeEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        // Any other code, for example 2, throws IllegalArgumentException rather than returning
        // null.
        throw new IllegalArgumentException();
    }
}
