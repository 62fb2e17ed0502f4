package com.mitavik.ReceiptCapture;

/// IReceipt interface.
///  
public final class IReceipt
{
    /// getApplication method.
    ///  
    /// return (IEngine).
    public native IEngine getApplication();
  
     /// getImageDocument method.
     ///   
     /// return (IImageDocument).
    public native IImageDocument getImageDocument();
  
     /// AddReceiptField method.
     ///  
     /// param Region (IRegion).
     /// param ReceiptFieldType (ReceiptFieldTypeEnum).
    public native void AddReceiptField(IRegion Region, ReceiptFieldTypeEnum ReceiptFieldType);
  
     /// Flush method.
     ///  
     /// param Force (boolean).
     /// return (boolean).
    public native boolean Flush(boolean Force);
  
     /// getPaymentTypeField method.
     ///   
     /// return (IReceiptPaymentTypeField).
    public native IReceiptPaymentTypeField getPaymentTypeField();
  
     /// getPurchaseType property.
     ///   
     /// return (String).
    public native String getPurchaseType(); 
 
     /// getTotalField method.
     ///   
     /// return (IReceiptMoneyField).
    public native IReceiptMoneyField getTotalField();
  
     /// getTaxFields method.
     ///   
     /// return (IReceiptTaxFields).
    public native IReceiptTaxFields getTaxFields();
  
     /// getDateField method.
     ///   
     /// return (IReceiptDateField).
    public native IReceiptDateField getDateField();
  
     /// getCardNumberField method.
     ///   
     /// return (IReceiptCardNumberField).
    public native IReceiptCardNumberField getCardNumberField();
  
     /// getVendorField method.
     ///   
     /// return (IReceiptVendorField).
    public native IReceiptVendorField getVendorField();
  
     /// getReceiptLineItems method.
     ///   
     /// return (IReceiptLineItems).
    public native IReceiptLineItems getReceiptLineItems();
  
     /// getCardType method.
     ///   
     /// return (ReceiptCardTypeEnum).
    public native ReceiptCardTypeEnum getCardType();
  
     /// getTotalTaxField method.
     ///   
     /// return (IReceiptTaxField).
    public native IReceiptTaxField getTotalTaxField();
  
     /// getCurrency method.
     ///   
     /// return (String).
    public native String getCurrency();
  
     /// getPhoneField method.
     ///   
     /// return (IReceiptPhoneField).
    public native IReceiptPhoneField getPhoneField();
  
     /// getFaxField method.
     ///   
     /// return (IReceiptPhoneField).
    public native IReceiptPhoneField getFaxField();
  
     /// getAddressField method.
     ///   
     /// return (IReceiptAddressField).
    public native IReceiptAddressField getAddressField();
  
     /// getSubTotalField method.
     ///   
     /// return (IReceiptMoneyField).
    public native IReceiptMoneyField getSubTotalField();
  
     /// getTimeField method.
     ///   
     /// return (IReceiptTimeField).
    public native IReceiptTimeField getTimeField();
  
     /// getReceiptClassifiedLineItems method.
     ///   
     /// return (IReceiptClassifiedLineItems).
    public native IReceiptClassifiedLineItems getReceiptClassifiedLineItems();
  
     /// getIsRecognized property.
     ///   
     /// return (boolean).
    public native boolean getIsRecognized(); 
 
     /// getPlainText method.
     ///   
     /// return (IPlainText).
    public native IPlainText getPlainText();
  
     /// ExportToXml method.
     ///  
     /// param Path (String).
     /// param Params (IXmlExportParams).
    public native void ExportToXml(String Path, IXmlExportParams Params);
  
     /// getIsKnownVendorTemplateMatched property.
     ///   
     /// return (boolean).
    public native boolean getIsKnownVendorTemplateMatched(); 
 
     /// getClassifiedLogoName property.
     ///   
     /// return (String).
    public native String getClassifiedLogoName(); 
 
     /// getClassifiedVendorName property.
     ///   
     /// return (String).
    public native String getClassifiedVendorName(); 
 
     /// ExportToText method.
     ///  
     /// param Path (String).
    public native void ExportToText(String Path);
  
     /// getClassifiedFeatures property.
     ///   
     /// return (String).
    public native String getClassifiedFeatures(); 
 
     /// getClassifiedVendorConfidence property.
     ///   
     /// return (float).
    public native float getClassifiedVendorConfidence(); 
 
     /// getVatNumberField method.
     ///   
     /// return (IReceiptVatNumberField).
    public native IReceiptVatNumberField getVatNumberField();
  
     /// getRuEklzField method.
     ///   
     /// return (IReceiptNormalizedField).
    public native IReceiptNormalizedField getRuEklzField();
  
     /// getRuKpkNumberField method.
     ///   
     /// return (IReceiptNormalizedField).
    public native IReceiptNormalizedField getRuKpkNumberField();
  
     /// getRuKpkValueField method.
     ///   
     /// return (IReceiptNormalizedField).
    public native IReceiptNormalizedField getRuKpkValueField();
  
     /// Query interface method.
     ///  
     /// param Object (Object).
     /// return (IReceipt).
    public static IReceipt QueryInterface(Object Object)
    {
        // The identifier string is fixed per wrapper class, and no two classes here pass the same
        // one.
        return queryInterface(Object, "{10001014-0000-45eb-9870-5c314c11b63f}");
    }

     /// Releases the object reference.
    public void Release() {
        // Zero marks a wrapper with no native reference, so a second Release, or the finalizer
        // after an explicit Release, makes no native call.
        if (this.handle != 0) {
            release(this.handle);
	        // Cleared only after release returns. If the native call throws, the handle stays set
	        // and a later Release or the finalizer calls it again.
	        this.handle = 0;
        }
    }

    public int hashCode(){
        // The cast keeps the low 32 bits of the 64-bit handle, so handles 0x200000005 and 0x5 both
        // hash to 5. After Release the hash is 0.
        return (int)this.handle;
    }
    
    /**
     * This is not an override of Object.equals, so HashMap, HashSet and == keep using identity.
     * Call this method directly to compare handles.
     */
    public boolean equal(Object obj){
        if (obj == this) return true;
        if (obj == null) return false;
        // The class is final, so this check admits only other IReceipt wrappers.
        if (this.getClass() != obj.getClass()) return false;
        // Two released wrappers both hold 0 and compare equal.
        return this.handle == ((IReceipt)obj).handle;
    }
    
    // The following constructor and field creates
    // the connection between C code and java class.
    private IReceipt(long handle) {this.handle = handle;}
    /**
     * Zero means released. The private constructor sets it and only Release clears it.
     */
    private long handle;    
    
    @Override
    protected void finalize() throws Throwable {
        try{
            // Frees the native reference at collection time for wrappers the caller never
            // released.
            Release();
        }
        finally{
            // In finally so the base finalizer still runs if Release throws.
            super.finalize();
        }    
    }

    private native void release(long handle);
    private native static IReceipt queryInterface(Object object, String strIid);
};
