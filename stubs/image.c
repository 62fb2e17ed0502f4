/* Stand-in for the Receipt Capture engine library (libReceiptCapture.so), which cannot be had: the page image
 * operations, done by leptonica. Each keeps the map from the base image to the modified one as an affine transform
 * (properties T0..T5: x' = T0 x + T1 y + T2, y' = T3 x + T4 y + T5), which the coordinates converter applies. */
#include "rc.h"
#include <leptonica/allheaders.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define PIXOF(d) ((PIX *)(d)->x)

/* The document's transform T0..T5, identity where none is kept. */
void rc_matrix(Obj *d, double t[6])
{
    char k[3] = "T0";
    for (int i = 0; i < 6; i++) { k[1] = '0' + i; t[i] = rc_find(d, k) ? rc_d(d, k) : i == 0 || i == 4; }
}

static void then(Obj *d, double a, double b, double c, double e, double f, double g)
{
    double t[6];
    char k[3] = "T0";
    rc_matrix(d, t);
    double n[6] = {a * t[0] + b * t[3], a * t[1] + b * t[4], a * t[2] + b * t[5] + c,
                   e * t[0] + f * t[3], e * t[1] + f * t[4], e * t[2] + f * t[5] + g};
    for (int i = 0; i < 6; i++) { k[1] = '0' + i; rc_setd(d, k, n[i]); }
}

/* The document's image becomes p, mapped from the old one by the transform given. */
static void swap(Obj *d, PIX *p, double a, double b, double c, double e, double f, double g)
{
    if (!p) return;
    if (!pixGetXRes(p)) pixCopyResolution(p, PIXOF(d));
    then(d, a, b, c, e, f, g);
    rc_setpix(d, p);
}

/* Maps a point between the planes of ImagePlaneEnum: 0 the base image, 1 the modified one, 2 its preview. */
void rc_convert(Obj *d, int from, int to, double *x, double *y)
{
    double t[6], p = rc_find(d, "Preview") ? rc_d(d, "Preview") : 1, u = *x, v = *y;
    rc_matrix(d, t);
    if (from == 0) { u = t[0] * *x + t[1] * *y + t[2]; v = t[3] * *x + t[4] * *y + t[5]; }
    if (from == 2) { u /= p; v /= p; }
    if (to == 0) {
        double det = t[0] * t[4] - t[1] * t[3], a = u - t[2], b = v - t[5];
        u = (t[4] * a - t[1] * b) / det;
        v = (t[0] * b - t[3] * a) / det;
    }
    if (to == 2) { u *= p; v *= p; }
    *x = u; *y = v;
}

double rc_preview(Obj *d)
{
    PIX *p = PIXOF(d);
    int m = pixGetWidth(p) > pixGetHeight(p) ? pixGetWidth(p) : pixGetHeight(p);
    double s = m > 256 ? 256.0 / m : 1;
    rc_setd(d, "Preview", s);
    return s;
}

void rc_transform(Obj *d, int rotation, int mirror, int invert)
{
    int q = ((rotation - (int)rc_i(d, "ImageRotation")) % 4 + 4) % 4;
    for (int i = 0; i < q; i++) {
        int h = pixGetHeight(PIXOF(d));
        swap(d, pixRotateOrth(PIXOF(d), 1), 0, -1, h - 1, 1, 0, 0);
    }
    if (!mirror != !rc_i(d, "ImageWasMirrored")) {
        int w = pixGetWidth(PIXOF(d));
        swap(d, pixFlipLR(0, PIXOF(d)), -1, 0, w - 1, 0, 1, 0);
    }
    if (!invert != !rc_i(d, "ImageWasInverted")) pixInvert(PIXOF(d), PIXOF(d));
    rc_seti(d, "ImageRotation", rotation);
    rc_seti(d, "ImageWasMirrored", mirror != 0);
    rc_seti(d, "ImageWasInverted", invert != 0);
}

static void scale(Obj *d, double sx, double sy)
{
    PIX *p = pixScale(PIXOF(d), sx, sy);
    pixSetResolution(p, (int)lround(pixGetXRes(PIXOF(d)) * sx), (int)lround(pixGetYRes(PIXOF(d)) * sy));
    swap(d, p, sx, 0, 0, 0, sy, 0);
}

void rc_resolution(Obj *d, int res)
{
    int x = pixGetXRes(PIXOF(d)), y = pixGetYRes(PIXOF(d));
    if (res > 0 && x > 0 && y > 0) scale(d, (double)res / x, (double)res / y);
}

/* Skew is found on a black-and-white copy; it is corrected when its size in degrees reaches min. */
void rc_deskew(Obj *d, double min)
{
    float angle = 0, conf = 0;
    PIX *bw = pixConvertTo1(PIXOF(d), 128);
    pixFindSkew(bw, &angle, &conf);
    pixDestroy(&bw);
    rc_setd(d, "SkewAngle", angle);
    rc_seti(d, "IsSkewCorrected", 0);
    if (conf < 2 || fabs(angle) < min || fabs(angle) < 0.05) return;
    double r = angle * M_PI / 180, c = cos(r), s = sin(r);
    double cx = pixGetWidth(PIXOF(d)) / 2.0, cy = pixGetHeight(PIXOF(d)) / 2.0;
    swap(d, pixRotate(PIXOF(d), (float)r, L_ROTATE_AREA_MAP, L_BRING_IN_WHITE, 0, 0),
         c, -s, cx - c * cx + s * cy, s, c, cy - s * cx - c * cy);
    rc_seti(d, "IsSkewCorrected", 1);
}

void rc_shadows(Obj *d)
{
    PIX *p = pixGetDepth(PIXOF(d)) == 1 ? 0 : pixConvertTo8Or32(PIXOF(d), L_CLONE, 0);
    if (p) { swap(d, pixBackgroundNormSimple(p, 0, 0), 1, 0, 0, 0, 1, 0); pixDestroy(&p); }
}

void rc_contrast(Obj *d)
{
    PIX *g = pixGetDepth(PIXOF(d)) == 1 ? 0 : pixConvertTo8(PIXOF(d), 0);
    if (g) { swap(d, pixContrastNorm(0, g, 20, 20, 40, 2, 2), 1, 0, 0, 0, 1, 0); pixDestroy(&g); }
}

void rc_equalize(Obj *d, int denoise)
{
    rc_shadows(d);
    if (denoise && pixGetDepth(PIXOF(d)) == 8) swap(d, pixMedianFilter(PIXOF(d), 3, 3), 1, 0, 0, 0, 1, 0);
}

void rc_crop(Obj *d)
{
    BOX *b = 0;
    PIX *bw = pixConvertTo1(PIXOF(d), 128);
    pixClipToForeground(bw, 0, &b);
    pixDestroy(&bw);
    if (!b) return;
    int x, y, w, h;
    boxGetGeometry(b, &x, &y, &w, &h);
    swap(d, pixClipRectangle(PIXOF(d), b, 0), 1, 0, -x, 0, 1, -y);
    boxDestroy(&b);
}

static int gray(PIX *p, int x, int y)
{
    l_uint32 v;
    int r, g, b;
    pixGetPixel(p, x, y, &v);
    if (pixGetDepth(p) == 1) return v ? 0 : 255;
    if (pixGetDepth(p) != 32) return (int)v;
    extractRGBValues(v, &r, &g, &b);
    return (r + g + b) / 3;
}

static void put(PIX *p, int x, int y, unsigned rgb)
{
    int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
    l_uint32 v;
    if (pixGetDepth(p) == 32) composeRGBPixel(r, g, b, &v);
    else if (pixGetDepth(p) == 1) v = (r + g + b) / 3 < 128;
    else v = (r + g + b) / 3;
    pixSetPixel(p, x, y, v);
}

/* Dark connected pieces inside [l, r) x [t, b), with a side of at least from and none over to, that do not meet
 * the region kept, become white. */
static void sweep(PIX *p, int l, int t, int r, int b, int from, int to, Obj *keep)
{
    PIX *bw = pixConvertTo1(p, 128);
    BOXA *ba = pixConnComp(bw, 0, 8);
    pixDestroy(&bw);
    for (int i = 0; i < boxaGetCount(ba); i++) {
        int x, y, w, h;
        boxaGetBoxGeometry(ba, i, &x, &y, &w, &h);
        if (x < l || y < t || x + w > r || y + h > b || (w < from && h < from) || w > to || h > to ||
            (keep && rc_meets(keep, x, y, x + w, y + h))) continue;
        BOX *bx = boxCreate(x, y, w, h);
        pixSetInRectArbitrary(p, bx, pixGetDepth(p) == 1 ? 0 : pixGetDepth(p) == 32 ? 0xffffff00 : 255);
        boxDestroy(&bx);
    }
    boxaDestroy(&ba);
}

void rc_garbage(Obj *d, Obj *keep, int max)
{
    sweep(PIXOF(d), 0, 0, pixGetWidth(PIXOF(d)), pixGetHeight(PIXOF(d)), 0, max, keep);
}

/* Applies an IImageModification to p: clip to the clip regions' bounds, invert, paint, replace black (below 128) or
 * white pixels by a ramp from the new black to the new white intensity, remove garbage of the sizes given, then
 * stretch the width by the ratio. Returns the new image; T gets the map from p to it. */
void *rc_modify(void *img, Obj *m, double *T)
{
    PIX *p = pixCopy(0, img);
    T[0] = T[4] = 1; T[1] = T[2] = T[3] = T[5] = 0;
    static const char *lists[] = {"Clip", "Invert", "Paint", "ReplaceBlack", "ReplaceWhite", "Garbage"};
    for (int k = 0; k < 6; k++) {
        const char *s = rc_s(m, lists[k]);
        int l, t, r, b, x0 = 1 << 30, y0 = 1 << 30, x1 = 0, y1 = 0, n;
        long long a, c;
        while (sscanf(s, "%d %d %d %d %lld %lld;%n", &l, &t, &r, &b, &a, &c, &n) == 6) {
            s += n;
            if (k == 0) { x0 = l < x0 ? l : x0; y0 = t < y0 ? t : y0; x1 = r > x1 ? r : x1; y1 = b > y1 ? b : y1; continue; }
            if (k == 5) { sweep(p, l, t, r, b, (int)a, (int)c, 0); continue; }
            for (int y = t > 0 ? t : 0; y < b && y < (int)pixGetHeight(p); y++)
                for (int x = l > 0 ? l : 0; x < r && x < (int)pixGetWidth(p); x++) {
                    int g = gray(p, x, y), v = g;
                    if (k == 1) v = 255 - g;
                    else if (k == 2) { put(p, x, y, (unsigned)a & 0xffffff); continue; }
                    else if (k == 3 && g < 128) v = (int)(a + (c - a) * g / 127);
                    else if (k == 4 && g >= 128) v = (int)(a + (c - a) * (g - 128) / 127);
                    if (v != g) put(p, x, y, (unsigned)(v << 16 | v << 8 | v));
                }
        }
        if (k == 0 && x1 > x0) {
            BOX *bx = boxCreate(x0, y0, x1 - x0, y1 - y0);
            PIX *q = pixClipRectangle(p, bx, 0);
            boxDestroy(&bx);
            if (q) { pixDestroy(&p); p = q; T[2] = -x0; T[5] = -y0; }
        }
    }
    double s = rc_find(m, "StretchRatio") ? rc_d(m, "StretchRatio") : 1;
    if (s > 0 && s != 1) {
        PIX *q = pixScale(p, (float)s, 1);
        pixCopyResolution(q, p);
        pixDestroy(&p);
        p = q;
        T[0] *= s; T[2] *= s;
    }
    return p;
}

void rc_apply_mod(Obj *d, Obj *m)
{
    double T[6];
    PIX *p = rc_modify(PIXOF(d), m, T);
    swap(d, p, T[0], T[1], T[2], T[3], T[4], T[5]);
}

/* A page's image as IImage: color 0 black and white, 1 gray, 2 color, 3 the preview. */
Obj *rc_image(Obj *d, int kind)
{
    PIX *p = PIXOF(d), *q;
    if (kind == 3) { double s = rc_preview(d); q = pixScale(p, (float)s, (float)s); pixSetResolution(q, 0, 0); }
    else q = kind == 0 ? pixConvertTo1(p, 128) : kind == 1 ? pixConvertTo8(p, 0) : pixConvertTo32(p);
    if (kind != 3) pixCopyResolution(q, p);
    else pixSetResolution(q, (int)(pixGetXRes(p) * rc_d(d, "Preview")), (int)(pixGetYRes(p) * rc_d(d, "Preview")));
    Obj *i = rc_new("IImage");
    rc_setpix(i, q);
    rc_seti(i, "Width", pixGetWidth(q));
    rc_seti(i, "Height", pixGetHeight(q));
    rc_seti(i, "XResolution", pixGetXRes(q));
    rc_seti(i, "YResolution", pixGetYRes(q));
    return i;
}

/* Writes an image in an ImageFileFormatEnum format, its kind of color converted to the format's; 0 on failure. */
int rc_write(Obj *img, const char *path, int format, Obj *mod)
{
    static const int lept[] = {IFF_PNG, IFF_BMP, IFF_BMP, IFF_BMP, IFF_JFIF_JPEG, IFF_JFIF_JPEG, IFF_PNG, IFF_PNG,
        IFF_PNG, IFF_TIFF, IFF_TIFF_G3, IFF_TIFF_G4, IFF_TIFF_PACKBITS, IFF_TIFF, IFF_TIFF_PACKBITS, IFF_TIFF_JPEG,
        IFF_TIFF, IFF_TIFF_PACKBITS, IFF_TIFF_JPEG, IFF_JP2, IFF_JP2, IFF_LPDF, IFF_TIFF_LZW, IFF_TIFF_LZW,
        IFF_TIFF_LZW, IFF_TIFF_ZIP, IFF_TIFF_ZIP, IFF_TIFF_ZIP, IFF_GIF, IFF_GIF, IFF_GIF, 0};
    static const char kinds[] = "2012120120000111222122012012012";
    double T[6];
    if (format < 0 || format > 30) return 0;
    PIX *p = mod ? rc_modify(img->x, mod, T) : pixClone(img->x), *q;
    int k = format ? kinds[format] - '0' : 2;
    q = k == 0 ? pixConvertTo1(p, 128) : k == 1 ? pixConvertTo8(p, 0) : pixConvertTo32(p);
    pixCopyResolution(q, p);
    int ok = !pixWrite(path, q, lept[format]);
    pixDestroy(&p);
    pixDestroy(&q);
    return ok;
}

int rc_textual(Obj *d)
{
    PIX *bw = pixConvertTo1(PIXOF(d), 128);
    BOXA *ba = pixConnComp(bw, 0, 8);
    int n = 0;
    for (int i = 0; i < boxaGetCount(ba); i++) {
        int x, y, w, h;
        boxaGetBoxGeometry(ba, i, &x, &y, &w, &h);
        n += h >= 6 && h <= 200 && w <= 3 * h;
    }
    boxaDestroy(&ba);
    pixDestroy(&bw);
    return n >= 10;
}

/* A photo when opening params say so, or, left to the engine, a color image with many mid tones. */
int rc_photo(Obj *d)
{
    int t = (int)rc_i(d, "TreatAsPhoto");
    if (t != 2) return t == 0;
    PIX *p = PIXOF(d);
    if (pixGetDepth(p) != 32) return 0;
    long mid = 0, n = 0;
    for (int y = 0; y < (int)pixGetHeight(p); y += 4)
        for (int x = 0; x < (int)pixGetWidth(p); x += 4, n++) { int g = gray(p, x, y); mid += g > 64 && g < 192; }
    return n && mid * 10 > n * 3;
}

/* Preprocessing as IImagePreprocessingParams ask: TVL_True (0) always, TVL_Unknown (2) where the page needs it. */
void rc_preprocess(Obj *d, Obj *pre)
{
    if (rc_i(pre, "CorrectResolution") == 0 || (rc_i(pre, "CorrectResolution") == 2 && pixGetXRes(PIXOF(d)) < 150))
        rc_resolution(d, 300);
    if (rc_i(pre, "CorrectOrientation"))
        rc_transform(d, (int)(rc_i(d, "ImageRotation") + rc_upright(d)) % 4, (int)rc_i(d, "ImageWasMirrored"),
                     (int)rc_i(d, "ImageWasInverted"));
    if (rc_i(pre, "CorrectSkew") != 1) rc_deskew(d, 0);
    if (rc_i(pre, "CorrectShadowsAndHighlights") == 0) rc_shadows(d);
    if (rc_i(pre, "CorrectGeometry") == 0) rc_crop(d);
    if (rc_i(pre, "CorrectLowContrastReceipt")) rc_contrast(d);
}

int rc_pixsave(Obj *o, const char *path) { return !pixWrite(path, PIXOF(o), IFF_PNG); }

int rc_pixload(Obj *o, const char *path)
{
    PIX *p = access(path, R_OK) ? 0 : pixRead(path);
    if (p) rc_setpix(o, p);
    return p != 0;
}

/* A logo's signature: the region's bounds on the page scaled to 32 x 8 gray levels, in hex. */
void rc_logo(Obj *d, Obj *region, char *hex)
{
    *hex = 0;
    if (!d || !d->x || !region || !region->n) return;
    int b[4];
    rc_bounds(region, b);
    BOX *box = boxCreate(b[0], b[1], b[2] - b[0], b[3] - b[1]);
    PIX *c = pixClipRectangle(PIXOF(d), box, 0), *g = c ? pixConvertTo8(c, 0) : 0, *s = g ? pixScaleToSize(g, 32, 8) : 0;
    for (int y = 0; s && y < 8; y++) for (int x = 0; x < 32; x++) hex += sprintf(hex, "%02x", gray(s, x, y));
    boxDestroy(&box); pixDestroy(&c); pixDestroy(&g); pixDestroy(&s);
}

/* Two logo signatures match when their correlation reaches the synthesis params' threshold and they share at
 * least MinNumberOfMatchedPoints dark points. */
int rc_logomatch(const char *a, const char *b, Obj *syn)
{
    if (strlen(a) != 512 || strlen(b) != 512) return 0;
    double u[256], v[256], mu = 0, mv = 0, suv = 0, suu = 0, svv = 0;
    int dark = 0;
    for (int i = 0; i < 256; i++) {
        unsigned x, y;
        sscanf(a + 2 * i, "%2x", &x); sscanf(b + 2 * i, "%2x", &y);
        u[i] = x; v[i] = y; mu += x / 256.0; mv += y / 256.0; dark += x < 128 && y < 128;
    }
    for (int i = 0; i < 256; i++) { suv += (u[i] - mu) * (v[i] - mv); suu += (u[i] - mu) * (u[i] - mu); svv += (v[i] - mv) * (v[i] - mv); }
    double corr = suu > 0 && svv > 0 ? suv / sqrt(suu * svv) : 0;
    return corr >= rc_d(syn, "RasterCorrelationCoeffThreshold") && dark >= rc_i(syn, "MinNumberOfMatchedPoints");
}
