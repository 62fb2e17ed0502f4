/* Stand-in for the Receipt Capture engine library (libReceiptCapture.so), which cannot be had: opening pages with
 * leptonica, reading them with tesseract, and reading a receipt's fields from the text lines by plain rules. */
#include "rc.h"
#include <leptonica/allheaders.h>
#include <tesseract/capi.h>
#include <math.h>
#include <regex.h>
#include <stdlib.h>
#include <string.h>

static int pageid;
static TessBaseAPI *api, *osd;

static void end(void) { TessBaseAPIDelete(api); TessBaseAPIDelete(osd); api = osd = 0; }

/* tesseract with the language's data in *a, made once; 0 when the data is missing. */
static TessBaseAPI *tess(TessBaseAPI **a, const char *lang)
{
    static int once;
    if (*a) return *a;
    *a = TessBaseAPICreate();
    if (TessBaseAPIInit3(*a, 0, lang)) { TessBaseAPIDelete(*a); *a = 0; }
    if (!once++) atexit(end);
    return *a;
}

static void freepix(void *p) { PIX *x = p; pixDestroy(&x); }

void rc_setpix(Obj *doc, void *pix)
{
    if (doc->fx) doc->fx(doc->x);
    doc->x = pix;
    doc->fx = freepix;
    int d = pixGetDepth(pix);
    rc_seti(doc, "ImageColorType", d == 1 ? 0 : d == 32 || pixGetColormap(pix) ? 2 : 1);
}

/* ImageFileFormatEnum of a page read by leptonica. */
static int format(int f, int d, int color)
{
    int k = d == 1 ? 0 : color ? 2 : 1;
    switch (f) {
    case IFF_BMP: return 1 + k;
    case IFF_JFIF_JPEG: return color ? 5 : 4;
    case IFF_PNG: return 6 + k;
    case IFF_GIF: return 28 + k;
    case IFF_JP2: return color ? 20 : 19;
    case IFF_TIFF_G3: return 10;
    case IFF_TIFF_G4: return 11;
    case IFF_TIFF_PACKBITS: return k ? 13 + 3 * (k - 1) + 1 : 12;
    case IFF_TIFF_LZW: return 22 + k;
    case IFF_TIFF_ZIP: return 25 + k;
    case IFF_TIFF_JPEG: return color ? 18 : 15;
    case IFF_TIFF: case IFF_TIFF_RLE: return k == 0 ? 9 : k == 1 ? 13 : 16;
    }
    return 0;
}

/* Adds each page of the image in b (the pages in sel, or all) to the recognizer as an IImageDocument; -1 when the
 * bytes are no image leptonica reads. */
int rc_addimage(Obj *rec, const unsigned char *b, size_t n, Obj *sel, Obj *opening)
{
    int f = IFF_UNKNOWN, added = 0;
    findFileFormatBuffer(b, &f);
    PIXA *pa = 0;
    if (L_FORMAT_IS_TIFF(f)) pa = pixaReadMemMultipageTiff(b, n);
    else {
        PIX *p = pixReadMem(b, n);
        if (p) { pa = pixaCreate(1); pixaAddPix(pa, p, L_INSERT); }
    }
    if (!pa || !pixaGetCount(pa)) { pixaDestroy(&pa); return -1; }
    for (int i = 0; i < pixaGetCount(pa); i++) {
        int want = !sel;
        for (int j = 0; sel && j < sel->n; j++) want |= sel->v[j].i == i;
        if (!want) continue;
        PIX *p = pixaGetPix(pa, i, L_CLONE);
        Obj *d = rc_new("IImageDocument");
        if (pixGetXRes(p) < 50 || pixGetYRes(p) < 50) pixSetResolution(p, 300, 300); /* none given, or no real one */
        rc_seti(d, "Id", ++pageid);
        rc_seti(d, "SourceImageXResolution", pixGetXRes(p));
        rc_seti(d, "SourceImageYResolution", pixGetYRes(p));
        rc_seti(d, "SourceImageFileFormat", format(f, pixGetDepth(p), pixGetDepth(p) == 32 || pixGetColormap(p)));
        rc_seti(d, "TreatAsPhoto", opening ? rc_i(opening, "TreatAsPhoto") : 2);
        rc_setpix(d, p);
        rc_ins(rec, rec->n, rc_obj(d));
        added++;
    }
    pixaDestroy(&pa);
    return added;
}

static Obj *symbol(const char *c, int l, int t, int r, int b, int conf)
{
    Obj *s = rc_new("ICharParams");
    rc_sets(s, "Char", c);
    rc_seti(s, "Left", l); rc_seti(s, "Top", t); rc_seti(s, "Right", r); rc_seti(s, "Bottom", b);
    rc_seti(s, "BaseLine", b);
    rc_seti(s, "Confidence", conf);
    rc_seti(s, "IsSuspicious", conf < 60);
    return s;
}

static int bysize(const void *a, const void *b) { return *(const int *)a - *(const int *)b; }

/* The quarter turns clockwise that set the page upright, found by tesseract's orientation detection (osd data),
 * which reads characters of about 40 pixels best: it reads a copy scaled to give the median character that size. */
int rc_upright(Obj *doc)
{
    PIX *bw = pixConvertTo1(doc->x, 128), *p;
    BOXA *ba = pixConnComp(bw, 0, 8);
    int n = 0, deg = 0, *size = calloc(boxaGetCount(ba) + 1, sizeof *size);
    for (int i = 0; i < boxaGetCount(ba); i++) {
        int x, y, w, h;
        boxaGetBoxGeometry(ba, i, &x, &y, &w, &h);
        if (w > h) h = w;
        if (h >= 6 && h <= 200) size[n++] = h;
    }
    qsort(size, n, sizeof *size, bysize);
    float s = !n ? 1 : size[n / 2] > 10 ? 40.0f / size[n / 2] : 4, conf, sconf;
    const char *script;
    p = pixScale(doc->x, s, s);
    if (p && tess(&osd, "osd")) {
        TessBaseAPISetPageSegMode(osd, PSM_OSD_ONLY);
        TessBaseAPISetImage2(osd, p);
        TessBaseAPISetSourceResolution(osd, pixGetXRes(p) > 0 ? pixGetXRes(p) : 300);
        if (!TessBaseAPIDetectOrientationScript(osd, &deg, &conf, &script, &sconf)) deg = 0;
    }
    free(size); boxaDestroy(&ba); pixDestroy(&bw); pixDestroy(&p);
    return (360 - deg) / 90 % 4;
}

/* Reads the page with tesseract: an IPlainText whose list holds a symbol (ICharParams) for each character, with a
 * space between words and a newline between lines, so that symbol i is character i of the text. */
Obj *rc_ocr(Obj *doc)
{
    Obj *txt = rc_new("IPlainText");
    if (!api && tess(&api, "eng")) TessBaseAPISetVariable(api, "lstm_choice_mode", "2");
    if (!api) return txt;
    TessBaseAPISetImage2(api, doc->x);
    TessBaseAPISetSourceResolution(api, pixGetXRes((PIX *)doc->x));
    TessBaseAPISetPageSegMode(api, PSM_SINGLE_BLOCK);
    if (TessBaseAPIRecognize(api, 0)) return txt;
    TessResultIterator *ri = TessBaseAPIGetIterator(api);
    TessPageIterator *pi = (TessPageIterator *)TessResultIteratorGetPageIterator(ri);
    for (int more = ri != 0; more; more = TessPageIteratorNext(pi, RIL_SYMBOL)) {
        char *c = TessResultIteratorGetUTF8Text(ri, RIL_SYMBOL);
        if (!c) continue;
        int l, t, r, b, x1, y1, x2, y2, word = TessPageIteratorIsAtBeginningOf(pi, RIL_WORD);
        if (txt->n && TessPageIteratorIsAtBeginningOf(pi, RIL_TEXTLINE))
            rc_ins(txt, txt->n, rc_obj(symbol("\n", 0, 0, 0, 0, 100)));
        else if (txt->n && word) rc_ins(txt, txt->n, rc_obj(symbol(" ", 0, 0, 0, 0, 100)));
        TessPageIteratorBoundingBox(pi, RIL_SYMBOL, &l, &t, &r, &b);
        Obj *s = symbol(c, l, t, r, b, (int)TessResultIteratorConfidence(ri, RIL_SYMBOL));
        rc_seti(s, "IsWordStart", word);
        if (TessPageIteratorBaseline(pi, RIL_SYMBOL, &x1, &y1, &x2, &y2)) rc_seti(s, "BaseLine", (y1 + y2) / 2);
        TessChoiceIterator *ci = TessResultIteratorGetChoiceIterator(ri);
        char v[512] = "";
        size_t n = 0;
        do {
            const char *a = ci ? TessChoiceIteratorGetUTF8Text(ci) : c;
            int conf = ci ? (int)TessChoiceIteratorConfidence(ci) : (int)rc_i(s, "Confidence");
            if (a && n < sizeof v - 32) n += snprintf(v + n, sizeof v - n, "%.8s\t%d\n", a, conf);
        } while (ci && TessChoiceIteratorNext(ci));
        if (ci) TessChoiceIteratorDelete(ci);
        rc_sets(s, "Variants", v);
        rc_ins(txt, txt->n, rc_obj(s));
        TessDeleteText(c);
    }
    if (ri) TessResultIteratorDelete(ri);
    return txt;
}

/* A text line: its bytes and, for each byte, the index of its symbol in the page text. */
typedef struct { char s[1024]; int map[1024]; int len; } Line;

static int lines(Obj *txt, Line **out)
{
    int n = 1;
    for (int i = 0; i < txt->n; i++) n += !strcmp(rc_s(txt->v[i].o, "Char"), "\n");
    Line *L = calloc(n, sizeof *L);
    for (int i = 0, k = 0; i < txt->n; i++) {
        const char *c = rc_s(txt->v[i].o, "Char");
        if (!strcmp(c, "\n")) { k++; continue; }
        for (; *c && L[k].len < 1023; c++) { L[k].map[L[k].len] = i; L[k].s[L[k].len++] = *c; }
    }
    *out = L;
    return n;
}

static int re(const char *pat, const char *s, regmatch_t *m)
{
    regex_t r;
    regmatch_t x[8];
    if (regcomp(&r, pat, REG_EXTENDED | REG_ICASE)) return 0;
    int ok = !regexec(&r, s, 8, m ? m : x, 0);
    regfree(&r);
    return ok;
}

/* A field of class cls over the symbols [i0, i1) of the page text: its recognized text, its region (the boxes of its
 * characters), its confidence (their mean) and suspicious flag (any of them). */
static Obj *field(const char *cls, Obj *txt, int i0, int i1)
{
    Obj *f = rc_new(cls), *rt = rc_new("IRecognizedText"), *rg = rc_new("IRegion");
    double conf = 0;
    int n = 0, sus = 0;
    for (int i = i0; i < i1; i++) {
        Obj *c = txt->v[i].o;
        rc_ins(rt, rt->n, rc_obj(c));
        if (rc_i(c, "Right") > rc_i(c, "Left")) {
            rc_addrect(rg, rc_i(c, "Left"), rc_i(c, "Top"), rc_i(c, "Right"), rc_i(c, "Bottom"));
            conf += rc_i(c, "Confidence");
            sus |= rc_i(c, "IsSuspicious") != 0;
            n++;
        }
    }
    rc_seto(f, "RecognizedText", rt);
    rc_seto(f, "Region", rg);
    rc_setd(f, "Confidence", n ? conf / n : 0);
    rc_seti(f, "IsSuspicious", sus);
    return f;
}

/* A field over bytes [so, eo) of a line, spaces at either end left out; 0 when nothing is left. */
static Obj *part(const char *cls, Obj *txt, Line *L, int so, int eo)
{
    while (so < eo && strchr(" :", L->s[so])) so++;
    while (eo > so && strchr(" :,-", L->s[eo - 1])) eo--;
    if (so >= eo) return 0;
    Obj *f = field(cls, txt, L->map[so], L->map[eo - 1] + 1);
    char v[1024];
    snprintf(v, sizeof v, "%.*s", eo - so, L->s + so);
    rc_sets(f, "NormalizedValue", v);
    return f;
}

typedef struct { Obj *r, *txt; int digits, usa; } Ctx;

#define MONEY "(-?[0-9]+([.,][0-9]{3})*[.,][0-9]{2})"
#define YMD "([0-9]{4})[-/.]([0-9]{1,2})[-/.]([0-9]{1,2})"
#define DMY "([0-9]{1,2})[-/.]([0-9]{1,2})[-/.]([0-9]{2,4})"
#define MDY "(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)[a-z]*\\.? ([0-9]{1,2}),? ([0-9]{4})"
#define EKLZ "(eklz|\xd0\xad\xd0\x9a\xd0\x9b\xd0\x97)[ .:#]*([0-9]{6,})"
#define KPK "(kpk|\xd0\x9a\xd0\x9f\xd0\x9a)"

/* The last amount on the line as a money field: Value in units of 10^-digits, AsFloat the amount. */
static Obj *money(const char *cls, Ctx *c, Line *L, regmatch_t *at)
{
    regmatch_t m[8];
    int off = 0, so = -1, eo = 0;
    while (re(MONEY "[^0-9]*$", L->s + off, m)) { so = off + m[1].rm_so; eo = off + m[1].rm_eo; off = eo; }
    if (so < 0) return 0;
    long long cents = 0;
    for (int i = so; i < eo; i++) if (L->s[i] >= '0' && L->s[i] <= '9') cents = cents * 10 + L->s[i] - '0';
    double amount = (L->s[so] == '-' ? -cents : cents) / 100.0;
    Obj *f = part(cls, c->txt, L, so, eo);
    rc_setd(f, "AsFloat", amount);
    rc_seti(f, "Value", llround(amount * pow(10, c->digits)));
    if (at) { at->rm_so = so; at->rm_eo = eo; }
    return f;
}

static int phone(Ctx *c, Line *L, const char *key)
{
    regmatch_t m[8];
    if (!re("(\\+?\\(?[0-9][0-9 ().-]{6,}[0-9])", L->s, m)) return 0;
    Obj *f = part("IReceiptPhoneField", c->txt, L, m[1].rm_so, m[1].rm_eo);
    char d[64];
    int n = 0;
    for (int i = m[1].rm_so; i < m[1].rm_eo && n < 63; i++)
        if ((L->s[i] >= '0' && L->s[i] <= '9') || (L->s[i] == '+' && !n)) d[n++] = L->s[i];
    d[n] = 0;
    rc_sets(f, "NormalizedValue", d);
    rc_seto(c->r, key, f);
    return 1;
}

static int date(Ctx *c, Line *L)
{
    static const char *mon = "janfebmaraprmayjunjulaugsepoctnovdec";
    regmatch_t m[8];
    int d, mo, y;
    if (re(YMD, L->s, m)) {
        y = atoi(L->s + m[1].rm_so); mo = atoi(L->s + m[2].rm_so); d = atoi(L->s + m[3].rm_so);
    } else if (re(DMY, L->s, m)) {
        int a = atoi(L->s + m[1].rm_so), b = atoi(L->s + m[2].rm_so);
        mo = c->usa ? a : b; d = c->usa ? b : a;
        y = atoi(L->s + m[3].rm_so);
    } else if (re(MDY, L->s, m)) {
        char k[4] = {0};
        for (int i = 0; i < 3; i++) k[i] = L->s[m[1].rm_so + i] | 32;
        mo = (int)(strstr(mon, k) - mon) / 3 + 1; d = atoi(L->s + m[2].rm_so); y = atoi(L->s + m[3].rm_so);
    } else return 0;
    if (y < 100) y += 2000;
    if (mo < 1 || mo > 12 || d < 1 || d > 31) return 0;
    Obj *f = part("IReceiptDateField", c->txt, L, m[0].rm_so, m[0].rm_eo);
    rc_seti(f, "Day", d); rc_seti(f, "Month", mo); rc_seti(f, "Year", y);
    rc_seto(c->r, "DateField", f);
    return 1;
}

static int timeof(Ctx *c, Line *L)
{
    regmatch_t m[8];
    if (!re("([0-9]{1,2}):([0-9]{2})(:([0-9]{2}))? ?([ap]\\.?m\\.?)?", L->s, m)) return 0;
    int h = atoi(L->s + m[1].rm_so);
    if (m[5].rm_so >= 0) h = h % 12 + ((L->s[m[5].rm_so] | 32) == 'p' ? 12 : 0);
    Obj *f = part("IReceiptTimeField", c->txt, L, m[0].rm_so, m[0].rm_eo);
    rc_seti(f, "Hour", h);
    rc_seti(f, "Minute", atoi(L->s + m[2].rm_so));
    rc_seti(f, "Second", m[4].rm_so >= 0 ? atoi(L->s + m[4].rm_so) : 0);
    rc_seto(c->r, "TimeField", f);
    return 1;
}

static int tax(Ctx *c, Line *L, int total)
{
    regmatch_t m[8], a;
    Obj *f = money("IReceiptTaxField", c, L, &a);
    if (!f) return 0;
    int end = a.rm_so;
    if (re("([0-9]+([.,][0-9]+)?) ?%", L->s, m) && m[0].rm_so < a.rm_so) {
        rc_seti(f, "Rate", llround(atof(L->s + m[1].rm_so) * pow(10, c->digits)));
        end = m[0].rm_so;
    }
    char name[1024];
    snprintf(name, sizeof name, "%.*s", end, L->s);
    for (int n = (int)strlen(name); n && strchr(" :@$", name[n - 1]); ) name[--n] = 0;
    rc_sets(f, "Name", name);
    if (total) rc_seto(c->r, "TotalTaxField", f);
    else {
        Obj *taxes = rc_list(c->r, "TaxFields", "IReceiptTaxFields");
        rc_ins(taxes, taxes->n, rc_obj(f));
    }
    return 1;
}

/* A line item: [sku] name [amount (x|@|unit) price] total. Each part is also kept as a component field. */
static int item(Ctx *c, Line *L)
{
    static const char *units[] = {"", "x", "kg", "g", "lb", "oz", "l", "gal"};
    regmatch_t m[8], a, q;
    Obj *f = money("IReceiptLineItem", c, L, &a);
    if (!f) return 0;
    rc_seti(f, "Total", rc_i(f, "Value"));
    rc_seto(f, "Component1", part("IReceiptTextField", c->txt, L, a.rm_so, a.rm_eo));
    Obj *whole = field("IReceiptTextField", c->txt, L->map[0], L->map[L->len - 1] + 1);
    rc_seto(f, "RecognizedText", rc_o(whole, "RecognizedText"));
    rc_seto(f, "Region", rc_o(whole, "Region"));
    rc_unref(whole);
    int so = 0, eo = a.rm_so;
    if (re("^ *([0-9]{4,}) ", L->s, m)) {
        rc_seto(f, "Component3", part("IReceiptTextField", c->txt, L, m[1].rm_so, m[1].rm_eo));
        rc_sets(f, "Sku", rc_s(rc_o(f, "Component3"), "NormalizedValue"));
        so = m[1].rm_eo;
    }
    rc_setd(f, "Amount", 1);
    rc_seti(f, "AmountUnits", 1);
    rc_seti(f, "PricePerUnit", rc_i(f, "Value"));
    if (re("([0-9]+([.,][0-9]+)?) ?(x|@|kg|g|lb|oz|l|gal)\\b ?@? ?\\$?([0-9]+[.,][0-9]{2})", L->s + so, m) &&
        so + m[0].rm_so < a.rm_so) {
        for (int k = 0; k < 5; k++) if (m[k].rm_so >= 0) { m[k].rm_so += so; m[k].rm_eo += so; }
        q = m[0];
        char u[8] = {0};
        for (int i = 0; i < 7 && i < m[3].rm_eo - m[3].rm_so; i++) u[i] = L->s[m[3].rm_so + i] | 32;
        int unit = !strcmp(u, "@") ? 1 : 0;
        for (int k = 1; k < 8; k++) if (!strcmp(u, units[k])) unit = k;
        rc_setd(f, "Amount", atof(L->s + m[1].rm_so));
        rc_seti(f, "AmountUnits", unit);
        rc_seti(f, "PricePerUnit", llround(atof(L->s + m[4].rm_so) * pow(10, c->digits)));
        rc_seto(f, "Component5", part("IReceiptTextField", c->txt, L, m[1].rm_so, m[1].rm_eo));
        rc_seto(f, "Component4", part("IReceiptTextField", c->txt, L, m[3].rm_so, m[3].rm_eo));
        rc_seto(f, "Component2", part("IReceiptTextField", c->txt, L, m[4].rm_so, m[4].rm_eo));
        if (q.rm_so > so) eo = q.rm_so;
        else so = q.rm_eo;
    }
    Obj *name = part("IReceiptTextField", c->txt, L, so, eo);
    if (!name) return 0;
    rc_sets(f, "ItemName", rc_s(name, "NormalizedValue"));
    rc_seto(f, "Component0", name);
    Obj *items = rc_list(c->r, "ReceiptLineItems", "IReceiptLineItems");
    rc_ins(items, items->n, rc_obj(f));
    return 1;
}

static int payment(Ctx *c, Line *L)
{
    static const char *cards[] = {"american express|amex", "eurocard", "master ?card|\\bmc\\b", "visa"};
    regmatch_t m[8];
    int type = 0;
    if (re("\\b(cash)\\b", L->s, m)) type = 1;
    else if (re("\\b(visa|master ?card|amex|american express|eurocard|credit|debit|card)\\b", L->s, m)) type = 2;
    else if (re("\\b(check|cheque)\\b", L->s, m)) type = 3;
    if (!type) return 0;
    if (!rc_o(c->r, "PaymentTypeField")) {
        Obj *f = part("IReceiptPaymentTypeField", c->txt, L, m[1].rm_so, m[1].rm_eo);
        rc_seti(f, "Value", type);
        rc_seto(c->r, "PaymentTypeField", f);
    }
    for (int k = 0; k < 4; k++) if (re(cards[k], L->s, 0)) rc_seti(c->r, "CardType", k + 1);
    if (re("([x*#]{4}[x*# -]*[0-9]{4})", L->s, m)) {
        Obj *f = part("IReceiptCardNumberField", c->txt, L, m[1].rm_so, m[1].rm_eo);
        char d[64];
        int n = 0;
        for (int i = m[1].rm_so; i < m[1].rm_eo && n < 63; i++) if (L->s[i] != ' ' && L->s[i] != '-') d[n++] = L->s[i];
        d[n] = 0;
        rc_sets(f, "NormalizedValue", d);
        rc_seto(c->r, "CardNumberField", f);
    }
    return 1;
}

static int code(Ctx *c, Line *L, const char *pat, const char *key)
{
    regmatch_t m[8];
    if (!re(pat, L->s, m)) return 0;
    Obj *f = part(!strcmp(key, "VatNumberField") ? "IReceiptVatNumberField" : "IReceiptNormalizedField", c->txt, L,
                  m[2].rm_so, m[2].rm_eo);
    rc_seto(c->r, key, f);
    return 1;
}

static void address(Ctx *c, Line *L, int a, int b)
{
    regmatch_t m[8];
    Obj *f = field("IReceiptAddressField", c->txt, L[a].map[0], L[b].map[L[b].len - 1] + 1);
    for (int i = a; i <= b; i++)
        if (re("^(.*[a-z].*), *([a-z]{2}|[a-z][a-z ]+[a-z])?,? +([0-9]{5}(-[0-9]{4})?|[a-z][0-9][a-z] ?[0-9][a-z][0-9])$",
               L[i].s, m)) {
            rc_seto(f, "City", part("IReceiptTextField", c->txt, &L[i], m[1].rm_so, m[1].rm_eo));
            if (m[2].rm_so >= 0)
                rc_seto(f, "AdministrativeRegion", part("IReceiptTextField", c->txt, &L[i], m[2].rm_so, m[2].rm_eo));
            rc_seto(f, "ZipCode", part("IReceiptTextField", c->txt, &L[i], m[3].rm_so, m[3].rm_eo));
        }
    rc_seto(c->r, "AddressField", f);
}

/* Reads one line as a field of ReceiptFieldTypeEnum type; 0 when the line holds none. */
static int take(Ctx *c, Line *L, int type)
{
    Obj *f;
    switch (type) {
    case 0: address(c, L, 0, 0); return 1;
    case 1: case 12: return payment(c, L);
    case 2: return date(c, L);
    case 3: case 4: return phone(c, L, type == 3 ? "FaxField" : "PhoneField");
    case 5: return item(c, L);
    case 6: case 7:
        if (!(f = money("IReceiptMoneyField", c, L, 0))) return 0;
        rc_seto(c->r, type == 6 ? "SubTotalField" : "TotalField", f);
        return 1;
    case 8: case 9: return tax(c, L, type == 9);
    case 10: return timeof(c, L);
    case 11:
        if (!(f = part("IReceiptVendorField", c->txt, L, 0, L->len))) return 0;
        rc_seto(c->r, "VendorField", f);
        return 1;
    case 13: return code(c, L, "(vat|tax id|ust-?id|tin|vat no)[ .:#]*([a-z]{0,2}[0-9][0-9a-z ]{5,}[0-9a-z])", "VatNumberField");
    }
    return 0;
}

static const char *keys[] = {"VendorField", "AddressField", "PhoneField", "FaxField", "DateField", "TimeField",
                             "SubTotalField", "TotalField", "TotalTaxField", "PaymentTypeField", "CardNumberField",
                             "VatNumberField", "RuEklzField", "RuKpkNumberField", "ReceiptLineItems", "TaxFields", 0};

void rc_recognized(Obj *r)
{
    int any = 0;
    for (int k = 0; keys[k]; k++) { Obj *f = rc_o(r, keys[k]); any |= f && (k < 14 || f->n); }
    rc_seti(r, "IsRecognized", any);
}

/* A receipt of the page, its fields not read yet. */
Obj *rc_receipt(Obj *doc)
{
    Obj *r = rc_new("IReceipt");
    rc_seto(r, "ImageDocument", doc);
    rc_list(r, "ReceiptLineItems", "IReceiptLineItems");
    rc_list(r, "TaxFields", "IReceiptTaxFields");
    rc_list(r, "ReceiptClassifiedLineItems", "IReceiptClassifiedLineItems");
    return r;
}

/* Reads the receipt's fields from the lines of its page text. */
void rc_fields(Obj *r, Obj *txt, Obj *syn)
{
    static const char *cur[][2] = {{"$", "USD"}, {"\xe2\x82\xac", "EUR"}, {"\xc2\xa3", "GBP"}, {"\xc2\xa5", "JPY"},
                                   {"\xe2\x82\xbd", "RUB"}};
    Line *L;
    int n = lines(txt, &L), v = -1, end = 0, addr = 0;
    Ctx c = {r, txt, (int)rc_i(syn, "DecimalDigitsCount"), (rc_i(syn, "CountriesOfOrigin") & 1) != 0};
    rc_seto(r, "PlainText", txt);
    rc_seti(r, "DecimalDigitsCount", c.digits);
    rc_seti(r, "CountriesOfOrigin", rc_i(syn, "CountriesOfOrigin"));
    for (int i = 0; i < n; i++) {
        Line *l = &L[i];
        regmatch_t m[8];
        if (!l->len) continue;
        for (int k = 0; k < 5 && !*rc_s(r, "Currency"); k++) if (strstr(l->s, cur[k][0])) rc_sets(r, "Currency", cur[k][1]);
        if (!*rc_s(r, "Currency") && re("\\b(USD|EUR|GBP|CAD|AUD|CHF|JPY|CNY|RUB|BRL)\\b", l->s, m)) {
            char k[4] = {0};
            for (int j = 0; j < 3; j++) k[j] = l->s[m[1].rm_so + j] & ~32;
            rc_sets(r, "Currency", k);
        }
        if (v < 0) { if (re("[a-z]", l->s, 0) && take(&c, l, 11)) v = i; continue; }
        if (re("\\bfax\\b", l->s, 0)) { take(&c, l, 3); continue; }
        if (re("\\b(tel|phone|ph)\\b|^[ (]*[0-9]{3}[) .-]+[0-9]{3}[ .-][0-9]{4} *$", l->s, 0)) { take(&c, l, 4); continue; }
        int dt = date(&c, l) | timeof(&c, l);
        if (dt) continue;
        if (code(&c, l, EKLZ, "RuEklzField")) continue;
        if (code(&c, l, KPK "[ .:#N]*([0-9]+)", "RuKpkNumberField")) {
            code(&c, l, KPK "[^#]*# *([0-9]+)", "RuKpkValueField");
            continue;
        }
        if (take(&c, l, 13)) continue;
        if (re("sub[ -]?total", l->s, 0)) { end = 1; take(&c, l, 6); continue; }
        if (re("total tax|tax total", l->s, 0)) { end = 1; take(&c, l, 9); continue; }
        if (re("\\b(tax|vat|gst|hst|pst|mwst)\\b", l->s, 0)) { end = 1; take(&c, l, 8); continue; }
        if (re("\\b(total|amount due|balance due)\\b", l->s, 0)) {
            end = 1;
            if (!rc_o(r, "TotalField")) take(&c, l, 7);
            continue;
        }
        if (payment(&c, l)) { end = 1; continue; }
        if (!end && item(&c, l)) continue;
        if (!end && !addr && !rc_o(r, "ReceiptLineItems")->n) {
            int b = i;
            while (b + 1 < n && L[b + 1].len && b - i < 2 &&
                   !re(MONEY "|:|\\b(tel|phone|fax)\\b|" EKLZ "|" KPK "|" YMD "|" DMY "|" MDY, L[b + 1].s, 0)) b++;
            address(&c, L, i, b);
            addr = 1;
            i = b;
        }
    }
    Obj *taxes = rc_o(r, "TaxFields");
    if (!rc_o(r, "TotalTaxField") && taxes->n == 1) rc_seto(r, "TotalTaxField", taxes->v[0].o);
    rc_recognized(r);
    free(L);
}

/* The page symbols whose boxes' centres lie in the region, as one line; a space stands where others came between. */
static void inside(Obj *txt, Obj *region, Line *l)
{
    for (int i = 0, last = -1; i < txt->n; i++) {
        Obj *s = txt->v[i].o;
        if (rc_i(s, "Right") <= rc_i(s, "Left") ||
            !rc_pt(region, (int)(rc_i(s, "Left") + rc_i(s, "Right")) / 2, (int)(rc_i(s, "Top") + rc_i(s, "Bottom")) / 2))
            continue;
        if (l->len && i > last + 1 && l->len < 1023) { l->map[l->len] = i - 1; l->s[l->len++] = ' '; }
        for (const char *c = rc_s(s, "Char"); *c && l->len < 1023; c++) { l->map[l->len] = i; l->s[l->len++] = *c; }
        last = i;
    }
}

char *rc_regiontext(Obj *txt, Obj *region)
{
    Line l = {{0}, {0}, 0};
    inside(txt, region, &l);
    return strdup(l.s);
}

/* IReceipt.AddReceiptField: the text inside the region read as a field of the type, by the synthesis params' values
 * the receipt was read with. */
int rc_addfield(Obj *r, Obj *region, int type)
{
    Obj *txt = rc_o(r, "PlainText");
    if (!txt) return 0;
    Line l = {{0}, {0}, 0};
    inside(txt, region, &l);
    if (!l.len) return 0;
    Ctx c = {r, txt, (int)rc_i(r, "DecimalDigitsCount"), (rc_i(r, "CountriesOfOrigin") & 1) != 0};
    int ok = take(&c, &l, type);
    rc_recognized(r);
    return ok;
}
