/* Stand-in for the Receipt Capture JNI library (libReceiptCapture.Jni.so): the recognizer, its events, receipts,
 * their fields and text, and the page images. */
#include <stdlib.h>
#include <string.h>
#include "rcjni.h"

/* Listeners given to Advise: cookie, recognizer handle, the caller's object. */
static struct { jlong cookie; long long rec; jobject cb; } *ears;
static int nears;
static jlong cookies;

static jobject ref(JNIEnv *e)
{
    jclass b = (*e)->FindClass(e, "java/lang/Boolean"), r = cls(e, "Ref");
    jobject no = (*e)->GetStaticObjectField(e, b, (*e)->GetStaticFieldID(e, b, "FALSE", "Ljava/lang/Boolean;"));
    return (*e)->NewObject(e, r, (*e)->GetMethodID(e, r, "<init>", "(Ljava/lang/Object;)V"), no);
}

static int yes(JNIEnv *e, jobject r)
{
    jobject v = (*e)->CallObjectMethod(e, r, (*e)->GetMethodID(e, cls(e, "Ref"), "get", "()Ljava/lang/Object;"));
    jclass b = (*e)->FindClass(e, "java/lang/Boolean");
    return v && (*e)->CallBooleanMethod(e, v, (*e)->GetMethodID(e, b, "booleanValue", "()Z"));
}

/* Tells each listener of the recognizer: kind 0 progress (a percentage), 1 a stage of page a, 2 a warning.
 * Returns non-zero when a listener cancels or throws. */
static int tell(JNIEnv *e, jobject t, Obj *o, int kind, int a, int b, const char *text)
{
    static const char *names[] = {"OnProgress", "OnReceiptProcessed", "OnWarning"};
    static const char *sigs[] = {
        "(Lcom/mitavik/ReceiptCapture/IReceiptRecognizer;ILcom/mitavik/ReceiptCapture/Ref;)V",
        "(Lcom/mitavik/ReceiptCapture/IReceiptRecognizer;ILcom/mitavik/ReceiptCapture/ReceiptProcessingStageEnum;)V",
        "(Lcom/mitavik/ReceiptCapture/IReceiptRecognizer;ILjava/lang/String;Lcom/mitavik/ReceiptCapture/Ref;)V"};
    int stop = 0;
    for (int i = 0; i < nears && !stop; i++) {
        if (ears[i].rec != o->h) continue;
        jmethodID m = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, ears[i].cb), names[kind], sigs[kind]);
        jobject cancel = kind != 1 ? ref(e) : 0;
        if (kind == 0) (*e)->CallVoidMethod(e, ears[i].cb, m, t, a, cancel);
        if (kind == 1) (*e)->CallVoidMethod(e, ears[i].cb, m, t, a, jenum(e, "ReceiptProcessingStageEnum", b));
        if (kind == 2) (*e)->CallVoidMethod(e, ears[i].cb, m, t, a, jstr(e, text), cancel);
        stop = (*e)->ExceptionCheck(e) || (cancel && yes(e, cancel));
    }
    if (stop) fail(e, E_FAIL_, "Processing was cancelled");
    return stop;
}

/* Process and Preprocess: each page preprocessed, and, to recognize, read and its fields found. */
static void run(JNIEnv *e, jobject t, Obj *o, jobject pre, jobject syn, int recognize)
{
    Obj *p = pre ? need(e, pre) : rc_new("IImagePreprocessingParams");
    Obj *s = syn ? need(e, syn) : rc_new("IReceiptSynthesisParams");
    Obj *rs = rc_new("IReceipts");
    rc_ref(p); rc_ref(s);
    rc_seto(o, "Receipts", rs);
    for (int i = 0; i < o->n && !(*e)->ExceptionCheck(e); i++) {
        Obj *doc = o->v[i].o, *r = rc_receipt(doc);
        if (tell(e, t, o, 0, 100 * i / o->n, 0, 0)) break;
        rc_ins(rs, rs->n, rc_obj(r));
        rc_preprocess(doc, p);
        if (tell(e, t, o, 1, i, 0, 0) || !recognize) continue;
        Obj *txt = rc_ocr(doc);
        if (tell(e, t, o, 1, i, 1, 0)) break;
        rc_fields(r, txt, s);
        if (rc_o(s, "ReceiptEtalon")) rc_classify(r, rc_o(s, "ReceiptEtalon"), s);
        if (rc_o(s, "CommodityEtalon")) rc_classify_items(r, rc_o(s, "CommodityEtalon"));
        rc_seti(doc, "HasTextualContent", txt->n > 0);
        if (tell(e, t, o, 1, i, 2, 0)) break;
        if (!txt->n && tell(e, t, o, 2, 1, 0, "No text was found on the page")) break;
    }
    if (!(*e)->ExceptionCheck(e)) tell(e, t, o, 0, 100, 0, 0);
    rc_unref(p); rc_unref(s);
}

static void add(JNIEnv *e, Obj *o, const unsigned char *b, long n, jobject opening, jobject pages)
{
    if (!b) { fail(e, E_FAIL_, "Can't open the image file"); return; }
    if (rc_addimage(o, b, n, of(e, pages), of(e, opening)) < 0) fail(e, E_FAIL_, "The file is not an image that can be read");
}

CLS(IReceiptRecognizer)
NEW(IEngine, CreateReceiptRecognizer, IReceiptRecognizer)
static void addfile(JNIEnv *e, Obj *o, jstring file, jobject opening, jobject pages)
{
    long n = 0;
    unsigned char *b = (unsigned char *)rc_read(cs(e, file), &n);
    add(e, o, b, n, opening, pages);
    free(b);
}
F(void, IReceiptRecognizer, AddImageFile, jstring file, jobject opening) { SV; addfile(e, o, file, opening, 0); }
/* The password callback is not called: no format read here takes a password. */
F(void, IReceiptRecognizer, AddImageFileEx, jstring file, jobject opening, jobject callback, jobject pages)
{
    SV;
    addfile(e, o, file, opening, pages);
}
F(void, IReceiptRecognizer, AddImageFileFromStream, jobject stream, jobject opening, jobject callback, jobject pages)
{
    SV;
    if (!stream) { fail(e, E_POINTER_, "A stream is needed"); return; }
    jclass k = (*e)->GetObjectClass(e, stream);
    jmethodID rd = (*e)->GetMethodID(e, k, "Read", "(Lcom/mitavik/ReceiptCapture/Ref;I)I");
    jmethodID get = (*e)->GetMethodID(e, cls(e, "Ref"), "get", "()Ljava/lang/Object;");
    jobject r = ref(e);
    unsigned char *b = 0;
    long n = 0;
    for (int got; (got = (*e)->CallIntMethod(e, stream, rd, r, 65536)) > 0 && !(*e)->ExceptionCheck(e); n += got) {
        jbyteArray a = (*e)->CallObjectMethod(e, r, get);
        if (!a || (*e)->GetArrayLength(e, a) < got) { fail(e, E_FAIL_, "The stream gave no bytes"); break; }
        b = realloc(b, n + got);
        (*e)->GetByteArrayRegion(e, a, 0, got, (jbyte *)b + n);
        (*e)->DeleteLocalRef(e, a);
    }
    if (!(*e)->ExceptionCheck(e)) (*e)->CallVoidMethod(e, stream, (*e)->GetMethodID(e, k, "Close", "()V"));
    if (!(*e)->ExceptionCheck(e)) add(e, o, b ? b : (unsigned char *)"", n, opening, pages);
    free(b);
}
F(void, IReceiptRecognizer, Process, jobject pre, jobject syn) { SV; run(e, t, o, pre, syn, 1); }
F(void, IReceiptRecognizer, Preprocess, jobject pre, jobject syn) { SV; run(e, t, o, pre, syn, 0); }
F(void, IReceiptRecognizer, Close) { SV; rc_delall(o); rc_seto(o, "Receipts", 0); }
F(void, IReceiptRecognizer, SaveToFolder, jstring folder)
{
    SV;
    rc_list(o, "Receipts", "IReceipts");
    if (!rc_savegraph(o, cs(e, folder))) fail(e, E_FAIL_, "Can't write to the folder");
}
/* The pages and receipts of a saved recognizer become this one's. */
F(void, IReceiptRecognizer, LoadFromFolder, jstring folder)
{
    SV;
    Obj *saved = rc_loadgraph(cs(e, folder));
    if (!saved || strcmp(saved->cls, "IReceiptRecognizer")) fail(e, E_FAIL_, "The folder holds no saved recognizer");
    else rc_copy(o, saved);
    if (saved) rc_unref(saved);
}
F(jobject, IReceiptRecognizer, getReceipts) { S; return wrap(e, rc_list(o, "Receipts", "IReceipts"), 0); }
F(jlong, IReceiptRecognizer, Advise, jobject cb)
{
    S;
    if (!cb) { fail(e, E_POINTER_, "A listener is needed"); return 0; }
    ears = realloc(ears, (nears + 1) * sizeof *ears);
    ears[nears].cookie = ++cookies;
    ears[nears].rec = o->h;
    ears[nears].cb = (*e)->NewGlobalRef(e, cb);
    return ears[nears++].cookie;
}
F(void, IReceiptRecognizer, Unadvise, jlong cookie)
{
    SV;
    for (int i = 0; i < nears; i++)
        if (ears[i].cookie == cookie) {
            (*e)->DeleteGlobalRef(e, ears[i].cb);
            ears[i] = ears[--nears];
            return;
        }
    fail(e, E_INVALIDARG_, "No listener has this cookie");
}

CLS(IReceipts)
COLL(IReceipts)

CLS(IReceipt)
GO(IReceipt, ImageDocument)
GO(IReceipt, PaymentTypeField)
GS(IReceipt, PurchaseType)
GO(IReceipt, TotalField)
GO(IReceipt, TaxFields)
GO(IReceipt, DateField)
GO(IReceipt, CardNumberField)
GO(IReceipt, VendorField)
GO(IReceipt, ReceiptLineItems)
GE(IReceipt, CardType, ReceiptCardTypeEnum)
GO(IReceipt, TotalTaxField)
GS(IReceipt, Currency)
GO(IReceipt, PhoneField)
GO(IReceipt, FaxField)
GO(IReceipt, AddressField)
GO(IReceipt, SubTotalField)
GO(IReceipt, TimeField)
GO(IReceipt, ReceiptClassifiedLineItems)
GB(IReceipt, IsRecognized)
GO(IReceipt, PlainText)
GB(IReceipt, IsKnownVendorTemplateMatched)
GS(IReceipt, ClassifiedLogoName)
GS(IReceipt, ClassifiedVendorName)
GS(IReceipt, ClassifiedFeatures)
GF(IReceipt, ClassifiedVendorConfidence)
GO(IReceipt, VatNumberField)
GO(IReceipt, RuEklzField)
GO(IReceipt, RuKpkNumberField)
GO(IReceipt, RuKpkValueField)
F(void, IReceipt, AddReceiptField, jobject region, jobject type)
{
    SV;
    Obj *rg = need(e, region);
    int ty = venum(e, type);
    if (rg && !(*e)->ExceptionCheck(e)) {
        if (rc_addfield(o, rg, ty)) rc_seti(o, "Unflushed", 1);
        else fail(e, E_FAIL_, "The region holds no text of this field type");
    }
}
F(void, IReceipt, ExportToXml, jstring path, jobject params)
{
    SV;
    Obj *p = params ? need(e, params) : rc_new("IXmlExportParams");
    rc_ref(p);
    if (!(*e)->ExceptionCheck(e) && !rc_xml(o, cs(e, path), p)) fail(e, E_FAIL_, "Can't write the file");
    rc_unref(p);
}
F(void, IReceipt, ExportToText, jstring path) { SV; if (!rc_textfile(o, cs(e, path))) fail(e, E_FAIL_, "Can't write the file"); }
/* Flush: the fields added since the last flush are taken into the receipt (its recognized flag); true when there
 * were any, or when forced. */
F(jboolean, IReceipt, Flush, jboolean force)
{
    S;
    int any = rc_i(o, "Unflushed") || force;
    rc_recognized(o);
    rc_seti(o, "Unflushed", 0);
    return any;
}

#define TEXTFIELD(C) GO(C, RecognizedText) GO(C, Region)
#define RATED(C) GF(C, Confidence) GB(C, IsSuspicious)
CLS(IReceiptVendorField) TEXTFIELD(IReceiptVendorField) RATED(IReceiptVendorField) GS(IReceiptVendorField, NormalizedValue)
CLS(IReceiptTextField) TEXTFIELD(IReceiptTextField) RATED(IReceiptTextField)
CLS(IReceiptPhoneField) TEXTFIELD(IReceiptPhoneField) RATED(IReceiptPhoneField) GS(IReceiptPhoneField, NormalizedValue)
CLS(IReceiptCardNumberField) TEXTFIELD(IReceiptCardNumberField) GS(IReceiptCardNumberField, NormalizedValue)
CLS(IReceiptVatNumberField) TEXTFIELD(IReceiptVatNumberField) GS(IReceiptVatNumberField, NormalizedValue)
CLS(IReceiptNormalizedField) TEXTFIELD(IReceiptNormalizedField) GS(IReceiptNormalizedField, NormalizedValue)
CLS(IReceiptAddressField) TEXTFIELD(IReceiptAddressField)
GO(IReceiptAddressField, City)
GO(IReceiptAddressField, ZipCode)
GO(IReceiptAddressField, AdministrativeRegion)
CLS(IReceiptDateField) TEXTFIELD(IReceiptDateField) RATED(IReceiptDateField)
GI(IReceiptDateField, Day)
GI(IReceiptDateField, Month)
GI(IReceiptDateField, Year)
CLS(IReceiptTimeField) TEXTFIELD(IReceiptTimeField) RATED(IReceiptTimeField)
GI(IReceiptTimeField, Hour)
GI(IReceiptTimeField, Minute)
GI(IReceiptTimeField, Second)
CLS(IReceiptMoneyField) TEXTFIELD(IReceiptMoneyField) RATED(IReceiptMoneyField)
GI(IReceiptMoneyField, Value)
GF(IReceiptMoneyField, AsFloat)
CLS(IReceiptTaxField) TEXTFIELD(IReceiptTaxField) RATED(IReceiptTaxField)
GI(IReceiptTaxField, Value)
GF(IReceiptTaxField, AsFloat)
GS(IReceiptTaxField, Name)
GI(IReceiptTaxField, Rate)
CLS(IReceiptTaxFields)
COLL(IReceiptTaxFields)
CLS(IReceiptPaymentTypeField) RATED(IReceiptPaymentTypeField)
GO(IReceiptPaymentTypeField, Region)
GE(IReceiptPaymentTypeField, Value, ReceiptPaymentTypeEnum)
CLS(IReceiptLineItem) TEXTFIELD(IReceiptLineItem)
GS(IReceiptLineItem, ItemName)
GI(IReceiptLineItem, Total)
GF(IReceiptLineItem, Amount)
GI(IReceiptLineItem, PricePerUnit)
GS(IReceiptLineItem, Sku)
GE(IReceiptLineItem, AmountUnits, ReceiptLineItemAmountUnitEnum)
F(jobject, IReceiptLineItem, GetComponent, jobject type)
{
    S;
    char k[16];
    snprintf(k, sizeof k, "Component%d", venum(e, type));
    return (*e)->ExceptionCheck(e) ? 0 : wrap(e, rc_o(o, k), 0);
}
CLS(IReceiptLineItems)
COLL(IReceiptLineItems)

static jstring text(JNIEnv *e, Obj *o)
{
    char *s = rc_text(o);
    jstring j = jstr(e, s);
    free(s);
    return j;
}

CLS(IRecognizedText)
F(jstring, IRecognizedText, getText) { S; return text(e, o); }
F(jobject, IRecognizedText, GetCharParams, jint i) { S; return item(e, o, i); }

CLS(IPlainText)
F(jstring, IPlainText, getText) { S; return text(e, o); }
F(jint, IPlainText, getSymbolsCount) { S; return o->n; }
#define SYMBOL(R, M, K) F(R, IPlainText, M, jint i) { S; return at(e, o, i, o->n) ? rc_i(o->v[i].o, K) : 0; }
SYMBOL(jint, getLeft, "Left")
SYMBOL(jint, getTop, "Top")
SYMBOL(jint, getRight, "Right")
SYMBOL(jint, getBottom, "Bottom")
SYMBOL(jint, getCharConfidence, "Confidence")
SYMBOL(jboolean, getIsSuspicious, "IsSuspicious")
F(void, IPlainText, SaveToTextFile, jstring path, jobject encoding, jobject codepage)
{
    SV;
    int en = venum(e, encoding), cp = codepage ? venum(e, codepage) : 0;
    if (!(*e)->ExceptionCheck(e) && !rc_plaintext(o, cs(e, path), en, cp)) fail(e, E_FAIL_, "Can't write the text in this encoding");
}
F(void, IPlainText, SaveToXmlFile, jstring path) { SV; if (!rc_plainxml(o, cs(e, path))) fail(e, E_FAIL_, "Can't write the file"); }

CLS(ICharParams)
COPY(ICharParams)
GB(ICharParams, IsSuspicious)
GB(ICharParams, IsWordStart)
GB(ICharParams, IsFromSourceContent)
GI(ICharParams, BaseLine)
GI(ICharParams, Left)
GI(ICharParams, Top)
GI(ICharParams, Right)
GI(ICharParams, Bottom)
GI(ICharParams, CharacterRecognitionVariantIndex)
F(jobject, ICharParams, getCharacterRegion)
{
    S;
    Obj *r = rc_new("IRegion");
    if (rc_i(o, "Right") > rc_i(o, "Left"))
        rc_addrect(r, (int)rc_i(o, "Left"), (int)rc_i(o, "Top"), (int)rc_i(o, "Right"), (int)rc_i(o, "Bottom"));
    return wrap(e, r, 0);
}
/* The variants tesseract gave, kept as "character TAB confidence" lines, made objects once asked for. */
static Obj *variants(Obj *o)
{
    Obj *v = rc_o(o, "VariantsList");
    if (v) return v;
    v = rc_list(o, "VariantsList", "ICharacterRecognitionVariants");
    char c[64];
    int conf, n;
    for (const char *s = rc_s(o, "Variants"); sscanf(s, "%63[^\t]\t%d\n%n", c, &conf, &n) == 2; s += n) {
        Obj *x = rc_new("ICharacterRecognitionVariant");
        rc_sets(x, "Character", c);
        rc_seti(x, "CharConfidence", conf);
        rc_ins(v, v->n, rc_obj(x));
    }
    return v;
}
F(jobject, ICharParams, getCharacterRecognitionVariants) { S; return wrap(e, variants(o), 0); }
F(jobject, ICharParams, getSelectedCharacterRecognitionVariant)
{
    S;
    Obj *v = variants(o);
    int i = (int)rc_i(o, "CharacterRecognitionVariantIndex");
    return i < v->n ? wrap(e, v->v[i].o, 0) : 0;
}
CLS(ICharacterRecognitionVariants)
COLL(ICharacterRecognitionVariants)
CLS(ICharacterRecognitionVariant)
GS(ICharacterRecognitionVariant, Character)
GI(ICharacterRecognitionVariant, CharConfidence)
CLS(IReceiptClassifiedLineItems)
COLL(IReceiptClassifiedLineItems)
