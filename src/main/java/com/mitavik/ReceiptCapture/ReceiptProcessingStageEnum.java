/*
 * Names the processing-stage codes 0 to 2 in stage order. getValue and findByValue convert between
 * a constant and its integer, the latter by scanning every constant.
 */
package com.mitavik.ReceiptCapture;

/**
 * Stages a page passes during IReceiptRecognizer.Process, reported through IReceiptRecognizerEvents.OnReceiptProcessed.
 */
public enum ReceiptProcessingStageEnum {
    RPS_Preprocessed(0),
    RPS_Recognized(1),
    RPS_FieldsExtracted(2);

    private final int value;
    public int getValue() { return value; }
    ReceiptProcessingStageEnum(int value) { this.value = value; }
    protected static ReceiptProcessingStageEnum findByValue(int value) throws IllegalArgumentException {
        ReceiptProcessingStageEnum[] vals = values();
        for (int i = 0; i < vals.length; i++) {
            if (vals[i].value == value) {
                return vals[i];
            }
        }
        // A code such as 3 matches nothing and throws IllegalArgumentException with no message.
        throw new IllegalArgumentException();
    }
}
