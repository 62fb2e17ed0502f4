/*
 * Caller-implemented hook whose GetPassword gets a retry flag and a Ref<Boolean> cancel holder.
 */
package com.mitavik.ReceiptCapture;

public interface IImagePasswordCallback {
    // Methods
    String GetPassword(boolean isRetry, Ref<Boolean> cancel);
}
