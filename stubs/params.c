/* Stand-in for the Receipt Capture JNI library (libReceiptCapture.Jni.so): collections, regions, rectangles and
 * the parameter objects. */
#include <stdlib.h>
#include <string.h>
#include "rcjni.h"

CLS(IIntsCollection)
ENUM(IIntsCollection)
COPY(IIntsCollection)
F(jint, IIntsCollection, getElement, jint i) { S; return at(e, o, i, o->n) ? (jint)o->v[i].i : 0; }
F(jint, IIntsCollection, Item, jint i) { S; return at(e, o, i, o->n) ? (jint)o->v[i].i : 0; }
F(void, IIntsCollection, setElement, jint i, jint v) { SV; if (at(e, o, i, o->n)) o->v[i] = rc_int(v); }
F(jint, IIntsCollection, getCount) { S; return o->n; }
F(void, IIntsCollection, InsertAt, jint i, jint v) { SV; if (at(e, o, i, o->n + 1)) rc_ins(o, i, rc_int(v)); }
F(void, IIntsCollection, Add, jint v) { SV; rc_ins(o, o->n, rc_int(v)); }
F(void, IIntsCollection, DeleteAt, jint i) { SV; if (at(e, o, i, o->n)) rc_del(o, i); }
F(void, IIntsCollection, DeleteAll) { SV; rc_delall(o); }

CLS(IStringsCollection)
ENUM(IStringsCollection)
COPY(IStringsCollection)
F(jstring, IStringsCollection, getElement, jint i) { S; return at(e, o, i, o->n) ? jstr(e, o->v[i].s) : 0; }
F(jstring, IStringsCollection, Item, jint i) { S; return at(e, o, i, o->n) ? jstr(e, o->v[i].s) : 0; }
F(void, IStringsCollection, setElement, jint i, jstring v)
{
    SV;
    if (at(e, o, i, o->n)) { rc_del(o, i); rc_ins(o, i, rc_str(cs(e, v))); }
}
F(jint, IStringsCollection, getCount) { S; return o->n; }
F(void, IStringsCollection, InsertAt, jstring v, jint i) { SV; if (at(e, o, i, o->n + 1)) rc_ins(o, i, rc_str(cs(e, v))); }
F(void, IStringsCollection, Add, jstring v) { SV; rc_ins(o, o->n, rc_str(cs(e, v))); }
F(void, IStringsCollection, DeleteAt, jint i) { SV; if (at(e, o, i, o->n)) rc_del(o, i); }
F(void, IStringsCollection, DeleteAll) { SV; rc_delall(o); }

/* A region is a union of rectangles [left, right) x [top, bottom), four numbers each in its list. */
CLS(IRegion)
COPY(IRegion)
SAVE(IRegion)
F(jint, IRegion, getCount) { S; return o->n / 4; }
F(jint, IRegion, getLeft, jint i) { S; return at(e, o, i, o->n / 4) ? RECT(o, i, 0) : 0; }
F(jint, IRegion, getTop, jint i) { S; return at(e, o, i, o->n / 4) ? RECT(o, i, 1) : 0; }
F(jint, IRegion, getRight, jint i) { S; return at(e, o, i, o->n / 4) ? RECT(o, i, 2) : 0; }
F(jint, IRegion, getBottom, jint i) { S; return at(e, o, i, o->n / 4) ? RECT(o, i, 3) : 0; }
F(jobject, IRegion, getBoundingRectangle)
{
    S;
    int b[4];
    rc_bounds(o, b);
    Obj *r = rc_new("IFRRectangle");
    rc_seti(r, "Left", b[0]);
    rc_seti(r, "Top", b[1]);
    rc_seti(r, "Width", b[2] - b[0]);
    rc_seti(r, "Height", b[3] - b[1]);
    return wrap(e, r, 0);
}
F(jboolean, IRegion, getIsEmpty) { S; return o->n == 0; }
F(void, IRegion, AddRect, jint l, jint tp, jint r, jint b) { SV; rc_addrect(o, l, tp, r, b); }
F(void, IRegion, MakeEmpty) { SV; rc_delall(o); }
static int inside(Obj *outer, Obj *r)
{
    for (int i = 0; i < r->n / 4; i++)
        if (!rc_covers(outer, RECT(r, i, 0), RECT(r, i, 1), RECT(r, i, 2), RECT(r, i, 3))) return 0;
    return 1;
}
F(jboolean, IRegion, IsEqual, jobject x) { S; Obj *r = need(e, x); return r && inside(o, r) && inside(r, o); }
F(jboolean, IRegion, IsRegionInRegion, jobject x) { S; Obj *r = need(e, x); return r && inside(o, r); }
F(jboolean, IRegion, IsRectInRegion, jint l, jint tp, jint r, jint b) { S; return rc_covers(o, l, tp, r, b); }
F(jboolean, IRegion, IsPointInRegion, jint x, jint y) { S; return rc_pt(o, x, y); }
F(jboolean, IRegion, HasIntersectionWithRect, jint l, jint tp, jint r, jint b) { S; return rc_meets(o, l, tp, r, b); }
F(jboolean, IRegion, HasIntersectionWithRegion, jobject x)
{
    S;
    Obj *r = need(e, x);
    for (int i = 0; r && i < r->n / 4; i++)
        if (rc_meets(o, RECT(r, i, 0), RECT(r, i, 1), RECT(r, i, 2), RECT(r, i, 3))) return 1;
    return 0;
}

CLS(IFRRectangle)
COPY(IFRRectangle)
PI(IFRRectangle, Left)
PI(IFRRectangle, Top)
PI(IFRRectangle, Width)
PI(IFRRectangle, Height)
F(jint, IFRRectangle, getRight) { S; return (jint)(rc_i(o, "Left") + rc_i(o, "Width")); }
F(jint, IFRRectangle, getBottom) { S; return (jint)(rc_i(o, "Top") + rc_i(o, "Height")); }
F(void, IFRRectangle, SetRectangle, jint l, jint tp, jint w, jint h)
{
    SV;
    rc_seti(o, "Left", l); rc_seti(o, "Top", tp); rc_seti(o, "Width", w); rc_seti(o, "Height", h);
}
F(void, IFRRectangle, SetRectangleFromLTRB, jint l, jint tp, jint r, jint b)
{
    SV;
    rc_seti(o, "Left", l); rc_seti(o, "Top", tp); rc_seti(o, "Width", r - l); rc_seti(o, "Height", b - tp);
}

CLS(IImagePreprocessingParams)
COPY(IImagePreprocessingParams)
SAVE(IImagePreprocessingParams)
PB(IImagePreprocessingParams, CorrectOrientation)
PE(IImagePreprocessingParams, CorrectSkew, ThreeStatePropertyValueEnum)
PI(IImagePreprocessingParams, CorrectSkewMode)
PE(IImagePreprocessingParams, CorrectShadowsAndHighlights, ThreeStatePropertyValueEnum)
PB(IImagePreprocessingParams, CorrectLowContrastReceipt)
PE(IImagePreprocessingParams, CorrectGeometry, ThreeStatePropertyValueEnum)
PE(IImagePreprocessingParams, CorrectResolution, ThreeStatePropertyValueEnum)

CLS(IImageOpeningParams)
COPY(IImageOpeningParams)
SAVE(IImageOpeningParams)
PE(IImageOpeningParams, TreatAsPhoto, ThreeStatePropertyValueEnum)

CLS(IReceiptSynthesisParams)
PI(IReceiptSynthesisParams, CountriesOfOrigin)
GI(IReceiptSynthesisParams, DecimalDigitsCount)
PB(IReceiptSynthesisParams, UseLogoClassifier)
PI(IReceiptSynthesisParams, MinNumberOfMatchedPoints)
PD(IReceiptSynthesisParams, RasterCorrelationCoeffThreshold)
F(void, IReceiptSynthesisParams, SetReceiptEtalon, jobject x) { SV; rc_seto(o, "ReceiptEtalon", of(e, x)); }
F(void, IReceiptSynthesisParams, SetCommodityEtalon, jobject x) { SV; rc_seto(o, "CommodityEtalon", of(e, x)); }

CLS(IXmlExportParams)
SAVE(IXmlExportParams)
PB(IXmlExportParams, WriteLineItems)
PB(IXmlExportParams, WriteExtendedFields)
PB(IXmlExportParams, WriteFieldConfidenceLevels)
PB(IXmlExportParams, WriteRecognizedText)
PB(IXmlExportParams, WriteSuspiciousCharacterFlags)
PB(IXmlExportParams, WriteFieldCoordinates)
PE(IXmlExportParams, RegionExportMode, RegionExportModeEnum)

/* An image modification keeps each list as text: "left top right bottom a b;" for each rectangle of the regions
 * added, a and b being the colour or intensities or sizes that go with the list. */
static void addto(JNIEnv *e, Obj *o, const char *k, jobject x, long long a, long long b)
{
    Obj *r = need(e, x);
    if (!r) return;
    size_t n = strlen(rc_s(o, k));
    char *s = malloc(n + r->n / 4 * 80 + 1);
    strcpy(s, rc_s(o, k));
    for (int i = 0; i < r->n / 4; i++)
        n += sprintf(s + n, "%d %d %d %d %lld %lld;", RECT(r, i, 0), RECT(r, i, 1), RECT(r, i, 2), RECT(r, i, 3), a, b);
    rc_sets(o, k, s);
    free(s);
}
CLS(IImageModification)
COPY(IImageModification)
SAVE(IImageModification)
PD(IImageModification, StretchRatio)
F(void, IImageModification, ClearClipRegions) { SV; rc_sets(o, "Clip", ""); }
F(void, IImageModification, AddClipRegion, jobject r) { SV; addto(e, o, "Clip", r, 0, 0); }
F(void, IImageModification, ClearInvertRegions) { SV; rc_sets(o, "Invert", ""); }
F(void, IImageModification, AddInvertRegion, jobject r) { SV; addto(e, o, "Invert", r, 0, 0); }
F(void, IImageModification, ClearPaintRegions) { SV; rc_sets(o, "Paint", ""); }
F(void, IImageModification, AddPaintRegion, jobject r, jint c) { SV; addto(e, o, "Paint", r, (unsigned)c, 0); }
F(void, IImageModification, ClearReplaceBlackPixelsRegions) { SV; rc_sets(o, "ReplaceBlack", ""); }
F(void, IImageModification, AddReplaceBlackPixelsRegion, jobject r, jint b, jint w) { SV; addto(e, o, "ReplaceBlack", r, b, w); }
F(void, IImageModification, ClearReplaceWhitePixelsRegions) { SV; rc_sets(o, "ReplaceWhite", ""); }
F(void, IImageModification, AddReplaceWhitePixelsRegion, jobject r, jint b, jint w) { SV; addto(e, o, "ReplaceWhite", r, b, w); }
F(void, IImageModification, ClearRemoveGarbageRegions) { SV; rc_sets(o, "Garbage", ""); }
F(void, IImageModification, AddRemoveGarbageRegion, jobject r, jint from, jint to) { SV; addto(e, o, "Garbage", r, from, to); }
