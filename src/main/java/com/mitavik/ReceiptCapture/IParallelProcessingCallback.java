package com.mitavik.ReceiptCapture;

/// IParallelProcessingCallback interface.
///  
public interface IParallelProcessingCallback
{
    /// OnWaitIntervalExceeded method.
    ///  
    /// param CurrentTask (String).
    /// param TimeoutHandlingMode (Ref{@literal <}TimeoutHandlingModeEnum{@literal >}).
    void OnWaitIntervalExceeded(String CurrentTask, Ref<TimeoutHandlingModeEnum> TimeoutHandlingMode);
}
