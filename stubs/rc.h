/* Stand-in for the Receipt Capture engine's native libraries (libReceiptCapture.so and libReceiptCapture.Jni.so),
 * which cannot be had. This header is the one object model both share: every native object the wrappers hold is an
 * Obj, reference-counted, found by its handle, holding named properties and a list. */
#ifndef RC_H
#define RC_H
#include <stdio.h>

typedef struct Obj Obj;
typedef struct { char t; long long i; double d; char *s; Obj *o; } Val; /* t: 'n' number, 's' string, 'o' object */
typedef struct { char *k; Val v; } Prop;
struct Obj {
    char *cls;              /* the Java wrapper class, "IRegion" */
    long long h;            /* the handle the wrappers hold */
    int refs, np, n, cap;
    Prop *p;                /* named properties */
    Val *v;                 /* the list: a collection's elements, a region's rectangles (4 numbers each) */
    void *x;                /* own data (an image) freed by fx */
    void (*fx)(void *);
};

Obj *rc_engine(void);      /* the loaded engine, 0 when none is loaded */
Obj *rc_start(const char *folder);
Obj *rc_new(const char *cls);
Obj *rc_get(long long h);
void rc_ref(Obj *o);
void rc_unref(Obj *o);
int rc_count(void);
void rc_clear(void);
const char *rc_licence(void);

Val *rc_find(Obj *o, const char *k);
long long rc_i(Obj *o, const char *k);
double rc_d(Obj *o, const char *k);
const char *rc_s(Obj *o, const char *k);
Obj *rc_o(Obj *o, const char *k);
void rc_set(Obj *o, const char *k, Val x);
Val rc_int(long long i);
Val rc_num(double d);
Val rc_str(const char *s);
Val rc_obj(Obj *o);
#define rc_seti(o, k, x) rc_set(o, k, rc_int(x))
#define rc_setd(o, k, x) rc_set(o, k, rc_num(x))
#define rc_sets(o, k, x) rc_set(o, k, rc_str(x))
#define rc_seto(o, k, x) rc_set(o, k, rc_obj(x))
void rc_ins(Obj *o, int i, Val x);
void rc_del(Obj *o, int i);
void rc_delall(Obj *o);
Obj *rc_list(Obj *o, const char *k, const char *cls);
void rc_copy(Obj *dst, Obj *src);
void rc_save(Obj *o, FILE *f);
int rc_apply(Obj *o, const char *text);
char *rc_read(const char *path, long *len);
int rc_savefile(Obj *o, const char *path);
int rc_savegraph(Obj *root, const char *folder);
Obj *rc_loadgraph(const char *folder);
int rc_pixsave(Obj *o, const char *path);
int rc_pixload(Obj *o, const char *path);
int rc_loadfile(Obj *o, const char *path);
int rc_profile(const char *path);
int rc_logto(const char *path);
void rc_log(const char *fn);

#define RECT(r, k, j) ((int)(r)->v[4 * (k) + (j)].i)
int rc_pt(Obj *r, int x, int y);
int rc_meets(Obj *r, int l, int t, int ri, int b);
int rc_covers(Obj *r, int l, int t, int ri, int b);
void rc_addrect(Obj *r, int l, int t, int ri, int b);
void rc_bounds(Obj *r, int b[4]);

/* recog.c: pages, OCR and fields; image.c: the page image operations */
int rc_addimage(Obj *rec, const unsigned char *b, size_t n, Obj *sel, Obj *opening);
void rc_setpix(Obj *doc, void *pix);
Obj *rc_ocr(Obj *doc);
int rc_upright(Obj *doc);
Obj *rc_receipt(Obj *doc);
void rc_fields(Obj *r, Obj *txt, Obj *syn);
void rc_recognized(Obj *r);
int rc_addfield(Obj *r, Obj *region, int type);
void rc_preprocess(Obj *doc, Obj *pre);
void rc_matrix(Obj *d, double t[6]);
void rc_convert(Obj *d, int from, int to, double *x, double *y);
double rc_preview(Obj *d);
void rc_transform(Obj *d, int rotation, int mirror, int invert);
void rc_resolution(Obj *d, int res);
void rc_deskew(Obj *d, double min);
void rc_shadows(Obj *d);
void rc_contrast(Obj *d);
void rc_equalize(Obj *d, int denoise);
void rc_crop(Obj *d);
void rc_garbage(Obj *d, Obj *keep, int max);
void *rc_modify(void *img, Obj *m, double *T);
void rc_apply_mod(Obj *d, Obj *m);
Obj *rc_image(Obj *d, int kind);
int rc_write(Obj *img, const char *path, int format, Obj *mod);
int rc_textual(Obj *d);
int rc_photo(Obj *d);

void rc_logo(Obj *d, Obj *region, char *hex);
int rc_logomatch(const char *a, const char *b, Obj *syn);
char *rc_regiontext(Obj *txt, Obj *region);

/* etalon.c */
Obj *rc_openfile(const char *cls, const char *path, int create);
void rc_etalon_add(Obj *et, Obj *r, const char *vendor, const char *ptype);
Obj *rc_names(Obj *et, int k);
void rc_delete(Obj *et, const char *name);
void rc_train(Obj *et, Obj *r, int suspicious);
int rc_confetalon(Obj *et, const char *path);
void rc_classify(Obj *r, Obj *et, Obj *syn);
void rc_commodity(Obj *tr, const char *name, const char *sku, const char *coupon, const char *alias);
void rc_classify_items(Obj *r, Obj *et);

/* export.c */
char *rc_text(Obj *t);
int rc_xml(Obj *r, const char *path, Obj *p);
int rc_textfile(Obj *r, const char *path);
int rc_plaintext(Obj *t, const char *path, int encoding, int codepage);
int rc_plainxml(Obj *t, const char *path);
#endif
