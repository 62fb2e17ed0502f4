/* Stand-in for the Receipt Capture JNI library (libReceiptCapture.Jni.so): vendor etalons and commodity training. */
#include <stdlib.h>
#include <string.h>
#include "rcjni.h"

static jobject open_file(JNIEnv *e, const char *cls, jstring path, int create)
{
    Obj *o = rc_openfile(cls, cs(e, path), create);
    if (!o) fail(e, E_FAIL_, "The file does not exist");
    return wrap(e, o, 0);
}

F(jobject, IEngine, OpenReceiptEtalon, jstring path, jint flags) { S; return open_file(e, "IReceiptEtalon", path, flags != 0); }
F(jobject, IEngine, OpenCommodityEtalon, jstring path) { S; return open_file(e, "ICommodityEtalon", path, 0); }
F(jobject, IEngine, OpenCommodityTrainer, jstring path, jint flags)
{
    S;
    Obj *tr = rc_openfile("ICommodityTrainer", cs(e, path), flags != 0);
    if (!tr) { fail(e, E_FAIL_, "The file does not exist"); return 0; }
    rc_seto(tr, "Etalon", rc_openfile("ICommodityEtalon", rc_s(tr, "File"), 1));
    return wrap(e, tr, 0);
}

CLS(IReceiptEtalon)
F(void, IReceiptEtalon, AddReceipt, jobject receipt, jstring vendor, jstring type)
{
    SV;
    Obj *r = need(e, receipt);
    if (r) rc_etalon_add(o, r, cs(e, vendor), cs(e, type));
}
F(jobject, IReceiptEtalon, getVendors) { S; return wrap(e, rc_names(o, 0), 0); }
F(jobject, IReceiptEtalon, getPurchaseTypes) { S; return wrap(e, rc_names(o, 1), 0); }
F(void, IReceiptEtalon, DeleteVendor, jstring name) { SV; rc_delete(o, cs(e, name)); }
F(void, IReceiptEtalon, Clean) { SV; rc_delall(o); }
F(void, IReceiptEtalon, Close) { SV; if (!rc_savefile(o, rc_s(o, "File"))) fail(e, E_FAIL_, "Can't write the etalon file"); }
F(void, IReceiptEtalon, TrainConfidence, jobject receipt, jboolean suspicious)
{
    SV;
    Obj *r = need(e, receipt);
    if (r) rc_train(o, r, suspicious);
}
F(void, IReceiptEtalon, CreateConfidenceEtalon, jstring path)
{
    SV;
    if (!rc_confetalon(o, cs(e, path))) fail(e, E_FAIL_, "Can't write the confidence etalon");
}

/* The trainer's file keeps its commodities and the etalons made from them; it is written on each change. */
static void store(JNIEnv *e, Obj *tr)
{
    FILE *f = fopen(rc_s(tr, "File"), "w");
    if (f) { rc_save(tr, f); rc_save(rc_o(tr, "Etalon"), f); }
    if (!f || fclose(f)) fail(e, E_FAIL_, "Can't write the trainer file");
}

/* Teaches the commodity from a page: the text in the info's regions, read by OCR. */
static void learn(JNIEnv *e, Obj *tr, Obj *info, Obj *doc)
{
    Obj *txt = rc_ocr(doc);
    char *name = rc_o(info, "NameRegion") ? rc_regiontext(txt, rc_o(info, "NameRegion")) : 0;
    char *sku = rc_o(info, "SkuRegion") ? rc_regiontext(txt, rc_o(info, "SkuRegion")) : strdup("");
    char *coupon = rc_o(info, "CouponNameRegion") ? rc_regiontext(txt, rc_o(info, "CouponNameRegion")) : strdup("");
    rc_ref(txt);
    if (!name || !*name) fail(e, E_FAIL_, "No text in the commodity's name region");
    else {
        rc_commodity(tr, rc_s(info, "Name"), *rc_s(info, "Sku") ? rc_s(info, "Sku") : sku,
                     *rc_s(info, "CouponName") ? rc_s(info, "CouponName") : coupon, name);
        store(e, tr);
    }
    rc_unref(txt);
    free(name); free(sku); free(coupon);
}

CLS(ICommodityTrainer)
F(jobject, ICommodityTrainer, CreateCommodityInfo, jstring name, jstring sku, jstring coupon)
{
    S;
    Obj *i = rc_new("ICommodityInfo");
    rc_sets(i, "Name", cs(e, name));
    rc_sets(i, "Sku", cs(e, sku));
    rc_sets(i, "CouponName", cs(e, coupon));
    return wrap(e, i, 0);
}
F(void, ICommodityTrainer, AddCommodityInfo, jobject info)
{
    SV;
    Obj *i = need(e, info);
    if (i) { rc_commodity(o, rc_s(i, "Name"), rc_s(i, "Sku"), rc_s(i, "CouponName"), 0); store(e, o); }
}
F(void, ICommodityTrainer, AddImageDocument, jobject info, jobject doc)
{
    SV;
    Obj *i = need(e, info), *d = i ? need(e, doc) : 0;
    if (d) learn(e, o, i, d);
}
F(void, ICommodityTrainer, AddImageFile, jobject info, jstring path)
{
    SV;
    Obj *i = need(e, info), *pages = rc_new("IReceiptRecognizer");
    long n = 0;
    unsigned char *b = (unsigned char *)rc_read(cs(e, path), &n);
    rc_ref(pages);
    if (i && (!b || rc_addimage(pages, b, n, 0, 0) <= 0)) fail(e, E_FAIL_, "Can't open the image file");
    else if (i) learn(e, o, i, pages->v[0].o);
    rc_unref(pages);
    free(b);
}
/* From a recognized receipt: the line item with the info's sku or name, or the text in its name region. */
F(void, ICommodityTrainer, AddReceipt, jobject info, jobject receipt)
{
    SV;
    Obj *i = need(e, info), *r = i ? need(e, receipt) : 0, *items = r ? rc_o(r, "ReceiptLineItems") : 0;
    if (!r) return;
    char *alias = rc_o(i, "NameRegion") && rc_o(r, "PlainText") ? rc_regiontext(rc_o(r, "PlainText"), rc_o(i, "NameRegion")) : 0;
    const char *sku = rc_s(i, "Sku");
    for (int k = 0; !alias && items && k < items->n; k++) {
        Obj *it = items->v[k].o;
        if ((*sku && !strcmp(sku, rc_s(it, "Sku"))) || !strcasecmp(rc_s(i, "Name"), rc_s(it, "ItemName"))) {
            alias = strdup(rc_s(it, "ItemName"));
            sku = rc_s(it, "Sku");
        }
    }
    if (!alias || !*alias) fail(e, E_FAIL_, "The receipt holds no line item of this commodity");
    else { rc_commodity(o, rc_s(i, "Name"), sku, rc_s(i, "CouponName"), alias); store(e, o); }
    free(alias);
}
F(jobject, ICommodityTrainer, getCommodityNames) { S; return wrap(e, rc_names(o, 0), 0); }
F(void, ICommodityTrainer, DeleteCommodity, jstring name) { SV; rc_delete(o, cs(e, name)); store(e, o); }
F(void, ICommodityTrainer, CreateEtalon, jstring name)
{
    SV;
    Obj *et = rc_o(o, "Etalon");
    const char *n = cs(e, name);
    size_t len = strlen(n);
    rc_delete(et, n);
    for (int i = 0; i < o->n; i++)
        if (!strncmp(o->v[i].s, n, len) && o->v[i].s[len] == '\t') { rc_ins(et, et->n, rc_str(o->v[i].s)); store(e, o); return; }
    fail(e, E_FAIL_, "No commodity has this name");
}

CLS(ICommodityInfo)
GS(ICommodityInfo, Name)
GS(ICommodityInfo, Sku)
GS(ICommodityInfo, CouponName)
#define PO(C, K) GO(C, K) F(void, C, set##K, jobject v) { SV; rc_seto(o, #K, of(e, v)); }
PO(ICommodityInfo, NameRegion)
PO(ICommodityInfo, SkuRegion)
PO(ICommodityInfo, CouponNameRegion)

CLS(ICommodityEtalon)
F(jobject, ICommodityEtalon, getCommodityNames) { S; return wrap(e, rc_names(o, 0), 0); }

CLS(IReceiptClassifiedLineItem)
GS(IReceiptClassifiedLineItem, Name)
GS(IReceiptClassifiedLineItem, Sku)
GF(IReceiptClassifiedLineItem, Amount)
GI(IReceiptClassifiedLineItem, Total)
GS(IReceiptClassifiedLineItem, CouponName)
GI(IReceiptClassifiedLineItem, CouponValue)
GI(IReceiptClassifiedLineItem, Confidence)
GO(IReceiptClassifiedLineItem, RecognizedLineItem)
GO(IReceiptClassifiedLineItem, RecognizedCoupon)
