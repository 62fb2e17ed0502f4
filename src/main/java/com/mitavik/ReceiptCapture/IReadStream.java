package com.mitavik.ReceiptCapture;

/// IReadStream interface.
///  
public interface IReadStream
{
    /// Read method.
    ///  
    /// param Buffer (Ref&lt;byte[]&gt;).
    /// param Maxlen (int).
    /// return (int).
    public int Read(Ref<byte[]> Buffer, int Maxlen);
    
	/// Close method.
	///  
    public void Close();
};
