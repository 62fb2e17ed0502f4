/*
 * Holds the refresh periods with codes 0 to 2. getValue exposes a constant's code, and findByValue
 * maps a code back by checking each constant in turn.
 */
package com.mitavik.ReceiptCapture;

/**
 * How often a licence's page volume is refreshed.
 */
public enum VolumeRefreshingPeriodEnum {
    VRP_NoRefreshing(0),
    VRP_Monthly(1),
    VRP_Yearly(2);

    private final int value;
    public int getValue() { return value; }
    VolumeRefreshingPeriodEnum(int value) { this.value = value; }
    protected static VolumeRefreshingPeriodEnum findByValue(int value) throws IllegalArgumentException {
        VolumeRefreshingPeriodEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        // An unknown code, such as 3, throws IllegalArgumentException without a message.
        throw new IllegalArgumentException();
    }
}
