/*
 * Caller-implemented hook registered through IEngine.SetLicensingConnectionRecoveryCallback, whose
 * OnDisconnect returns a boolean.
 */
package com.mitavik.ReceiptCapture;

public interface ILicensingConnectionRecoveryCallback {
    // Methods
    boolean OnDisconnect();
}
