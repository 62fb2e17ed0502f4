package com.mitavik.ReceiptCapture;

/// IReceiptRecognizerEvents interface.
///  
public interface IReceiptRecognizerEvents
{
    /// OnProgress method.
    ///  
    /// param Recognizer (IReceiptRecognizer).
    /// param Percentage (int).
    /// param Cancel (Ref{@literal <}Boolean{@literal >}).
	public void OnProgress(IReceiptRecognizer Recognizer, int Percentage, Ref<Boolean> Cancel);
    
    /// OnWarning method.
    ///  
    /// param Recognizer (IReceiptRecognizer).
    /// param WarningCode (int).
    /// param Description (String).
    /// param Cancel (Ref{@literal <}Boolean{@literal >}).
	public void OnWarning(IReceiptRecognizer Recognizer, int WarningCode, String Description, Ref<Boolean> Cancel);
    
    /// OnReceiptProcessed method.
    ///  
    /// param Recognizer (IReceiptRecognizer).
    /// param PageIndex (int).
    /// param ProcessingStage (ReceiptProcessingStageEnum).
	public void OnReceiptProcessed(IReceiptRecognizer Recognizer, int PageIndex, ReceiptProcessingStageEnum ProcessingStage);
};
