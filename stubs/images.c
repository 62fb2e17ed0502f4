/* Stand-in for the Receipt Capture JNI library (libReceiptCapture.Jni.so): page images, their operations and the
 * coordinates converter. */
#include <math.h>
#include "rcjni.h"

CLS(IImageDocument)
GE(IImageDocument, ImageColorType, ImageColorTypeEnum)
GB(IImageDocument, ImageWasInverted)
GE(IImageDocument, ImageRotation, RotationTypeEnum)
GB(IImageDocument, ImageWasMirrored)
GB(IImageDocument, IsSkewCorrected)
GD(IImageDocument, SkewAngle)
GI(IImageDocument, Id)
GI(IImageDocument, SourceImageXResolution)
GI(IImageDocument, SourceImageYResolution)
GE(IImageDocument, SourceImageFileFormat, ImageFileFormatEnum)
F(jobject, IImageDocument, getBlackWhiteImage) { S; return wrap(e, rc_image(o, 0), 0); }
F(jobject, IImageDocument, getGrayImage) { S; return wrap(e, rc_image(o, 1), 0); }
F(jobject, IImageDocument, getColorImage) { S; return wrap(e, rc_image(o, 2), 0); }
F(jobject, IImageDocument, getPreviewImage) { S; return wrap(e, rc_image(o, 3), 0); }
F(jboolean, IImageDocument, getHasTextualContent) { S; return rc_find(o, "HasTextualContent") ? rc_i(o, "HasTextualContent") != 0 : rc_textual(o); }
F(jboolean, IImageDocument, getIsPhoto) { S; return rc_photo(o); }
F(void, IImageDocument, ChangeResolution, jint res)
{
    SV;
    if (res > 0) rc_resolution(o, res);
    else fail(e, E_INVALIDARG_, "The resolution must be positive");
}
F(void, IImageDocument, Transform, jobject rotation, jboolean mirror, jboolean invert)
{
    SV;
    int r = venum(e, rotation);
    if (!(*e)->ExceptionCheck(e)) rc_transform(o, r, mirror, invert);
}
F(void, IImageDocument, Modify, jobject m) { SV; Obj *x = need(e, m); if (x) rc_apply_mod(o, x); }
F(void, IImageDocument, CorrectSkew, jint min) { SV; rc_deskew(o, min); }
F(void, IImageDocument, RemoveGarbage, jobject keep, jint max) { SV; rc_garbage(o, of(e, keep), max); }
F(void, IImageDocument, EqualizeBrightness, jboolean denoise) { SV; rc_equalize(o, denoise); }
F(void, IImageDocument, CropImage) { SV; rc_crop(o); }
F(void, IImageDocument, EnhanceLocalContrast) { SV; rc_contrast(o); }
F(void, IImageDocument, CorrectShadowsAndHighlights) { SV; rc_shadows(o); }
F(jobject, IImageDocument, getCoordinatesConverter)
{
    S;
    Obj *c = rc_new("ICoordinatesConverter");
    char k[3] = "T0";
    double m[6];
    rc_matrix(o, m);
    for (int i = 0; i < 6; i++) { k[1] = '0' + i; rc_setd(c, k, m[i]); }
    rc_setd(c, "Preview", rc_preview(o));
    return wrap(e, c, 0);
}

CLS(IImage)
GI(IImage, Width)
GI(IImage, Height)
GI(IImage, XResolution)
GI(IImage, YResolution)
GE(IImage, ImageColorType, ImageColorTypeEnum)
F(void, IImage, WriteToFile, jstring path, jobject format, jobject mod)
{
    SV;
    int f = venum(e, format);
    if (!(*e)->ExceptionCheck(e) && !rc_write(o, cs(e, path), f, of(e, mod))) fail(e, E_FAIL_, "Can't write the image");
}

CLS(ICoordinatesConverter)
SAVE(ICoordinatesConverter)
F(void, ICoordinatesConverter, ConvertCoordinates, jobject from, jobject to, jobject x, jobject y)
{
    SV;
    int a = venum(e, from), b = venum(e, to);
    if (!x || !y) fail(e, E_POINTER_, "The coordinates are needed");
    if ((*e)->ExceptionCheck(e)) return;
    jclass r = cls(e, "Ref"), in = (*e)->FindClass(e, "java/lang/Integer");
    jmethodID get = (*e)->GetMethodID(e, r, "get", "()Ljava/lang/Object;");
    jmethodID set = (*e)->GetMethodID(e, r, "set", "(Ljava/lang/Object;)V");
    jmethodID val = (*e)->GetMethodID(e, in, "intValue", "()I");
    jmethodID box = (*e)->GetStaticMethodID(e, in, "valueOf", "(I)Ljava/lang/Integer;");
    jobject xv = (*e)->CallObjectMethod(e, x, get), yv = (*e)->CallObjectMethod(e, y, get);
    if (!xv || !yv) { fail(e, E_POINTER_, "The coordinates are needed"); return; }
    double u = (*e)->CallIntMethod(e, xv, val), v = (*e)->CallIntMethod(e, yv, val);
    rc_convert(o, a, b, &u, &v);
    (*e)->CallVoidMethod(e, x, set, (*e)->CallStaticObjectMethod(e, in, box, (jint)lround(u)));
    (*e)->CallVoidMethod(e, y, set, (*e)->CallStaticObjectMethod(e, in, box, (jint)lround(v)));
}
