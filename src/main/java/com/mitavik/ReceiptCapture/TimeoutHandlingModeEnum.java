/*
 * Gives the two timeout answers their integer codes: 0 to keep waiting and 1 to stop. findByValue
 * turns a code back into its constant by linear search.
 */
package com.mitavik.ReceiptCapture;

/**
 * What IParallelProcessingCallback.OnWaitIntervalExceeded asks the engine to do.
 */
public enum TimeoutHandlingModeEnum {
    THM_ContinueWaiting(0),
    THM_StopProcessing(1);

    private final int value;
    public int getValue() { return value; }
    TimeoutHandlingModeEnum(int value) { this.value = value; }
    protected static TimeoutHandlingModeEnum findByValue(int value) throws IllegalArgumentException {
        TimeoutHandlingModeEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        // Codes other than 0 and 1 throw IllegalArgumentException, with no message.
        throw new IllegalArgumentException();
    }
}
