/* Stand-in for the Receipt Capture engine library (libReceiptCapture.so), which cannot be had: vendor etalons and
 * commodity training. An etalon keeps each vendor as "name TAB purchase type TAB features TAB logo" in its list,
 * and a commodity as "name TAB sku TAB coupon name TAB aliases"; both live in plain text files. */
#include "rc.h"
#include <ctype.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

/* An object of class cls with the section of its class in the file; 0 when the file is missing and not to be made. */
Obj *rc_openfile(const char *cls, const char *path, int create)
{
    Obj *o = rc_new(cls);
    char *b = rc_read(path, 0);
    if (b) rc_apply(o, b);
    free(b);
    if (!b && !create) { rc_unref(o); return 0; }
    FILE *f = b ? 0 : fopen(path, "w");
    if (f) fclose(f);
    rc_sets(o, "File", path);
    return o;
}

/* Field i of a tab-separated entry, in b. */
static char *part(const char *s, int i, char *b, size_t n)
{
    while (i-- && (s = strchr(s, '\t'))) s++;
    if (!s) s = "";
    size_t k = strcspn(s, "\t");
    snprintf(b, n, "%.*s", (int)(k < n ? k : n - 1), s);
    return b;
}

static void upper(char *s) { for (; *s; s++) *s = (char)toupper((unsigned char)*s); }

/* A receipt's vendor features: its vendor line, phone, zip code and VAT number. */
static void features(Obj *r, char *b, size_t n)
{
    Obj *ad = rc_o(r, "AddressField");
    snprintf(b, n, "vendor=%s|phone=%s|zip=%s|vat=%s", rc_o(r, "VendorField") ? rc_s(rc_o(r, "VendorField"), "NormalizedValue") : "",
             rc_o(r, "PhoneField") ? rc_s(rc_o(r, "PhoneField"), "NormalizedValue") : "",
             ad && rc_o(ad, "ZipCode") ? rc_s(rc_o(ad, "ZipCode"), "NormalizedValue") : "",
             rc_o(r, "VatNumberField") ? rc_s(rc_o(r, "VatNumberField"), "NormalizedValue") : "");
    upper(b);
}

void rc_etalon_add(Obj *et, Obj *r, const char *vendor, const char *ptype)
{
    char f[1024], logo[600] = "", e[2048];
    features(r, f, sizeof f);
    if (rc_o(r, "VendorField")) rc_logo(rc_o(r, "ImageDocument"), rc_o(rc_o(r, "VendorField"), "Region"), logo);
    snprintf(e, sizeof e, "%s\t%s\t%s\t%s", vendor, ptype, f, logo);
    rc_ins(et, et->n, rc_str(e));
}

/* The distinct field k of the entries, as an IStringsCollection. */
Obj *rc_names(Obj *et, int k)
{
    Obj *l = rc_new("IStringsCollection");
    char b[1024];
    for (int i = 0; i < et->n; i++) {
        int dup = *et->v[i].s == '#' || !*part(et->v[i].s, k, b, sizeof b);
        for (int j = 0; j < l->n && !dup; j++) dup = !strcmp(l->v[j].s, b);
        if (!dup) rc_ins(l, l->n, rc_str(b));
    }
    return l;
}

void rc_delete(Obj *et, const char *name)
{
    char b[1024];
    for (int i = et->n - 1; i >= 0; i--) if (!strcmp(part(et->v[i].s, 0, b, sizeof b), name)) rc_del(et, i);
}

/* Etalon training of confidence: "#conf TAB field TAB confidence TAB suspicious" entries, one for each field. */
void rc_train(Obj *et, Obj *r, int suspicious)
{
    static const char *keys[] = {"VendorField", "DateField", "TotalField", "SubTotalField", "PhoneField", 0};
    char e[256];
    for (int k = 0; keys[k]; k++) {
        if (!rc_o(r, keys[k])) continue;
        snprintf(e, sizeof e, "#conf\t%s\t%.0f\t%d", keys[k], rc_d(rc_o(r, keys[k]), "Confidence"), suspicious);
        rc_ins(et, et->n, rc_str(e));
    }
}

/* The confidence etalon: for each field trained, the lowest confidence seen on a receipt not marked suspicious. */
int rc_confetalon(Obj *et, const char *path)
{
    Obj *c = rc_new("ConfidenceEtalon");
    char k[256], v[64], s[64];
    for (int i = 0; i < et->n; i++) {
        if (strncmp(et->v[i].s, "#conf\t", 6) || atoi(part(et->v[i].s, 3, s, sizeof s))) continue;
        part(et->v[i].s, 1, k, sizeof k);
        double conf = atof(part(et->v[i].s, 2, v, sizeof v));
        if (!rc_find(c, k) || conf < rc_d(c, k)) rc_setd(c, k, conf);
    }
    int ok = rc_savefile(c, path);
    rc_unref(c);
    return ok;
}

/* Marks the receipt whose features match a kept vendor, half of the vendor's features or more, or whose logo
 * does when the synthesis params use the logo classifier. */
void rc_classify(Obj *r, Obj *et, Obj *syn)
{
    char f[1024], g[1024], b[1024], logo[600] = "";
    double best = 0;
    features(r, f, sizeof f);
    if (rc_i(syn, "UseLogoClassifier") && rc_o(r, "VendorField"))
        rc_logo(rc_o(r, "ImageDocument"), rc_o(rc_o(r, "VendorField"), "Region"), logo);
    for (int i = 0; i < et->n; i++) {
        const char *e = et->v[i].s;
        if (*e == '#') continue;
        int have = 0, same = 0;
        char matched[256] = "";
        part(e, 2, g, sizeof g);
        for (char *x = strtok(g, "|"); x; x = strtok(0, "|")) {
            char *eq = strchr(x, '=');
            if (!eq || !eq[1]) continue;
            have++;
            if (strstr(f, x) && (strstr(f, x)[strlen(x)] == '|' || !strstr(f, x)[strlen(x)])) {
                same++;
                snprintf(matched + strlen(matched), sizeof matched - strlen(matched), "%s%.*s", *matched ? "," : "", (int)(eq - x), x);
            }
        }
        double score = have ? (double)same / have : 0;
        if (*logo && rc_logomatch(logo, part(e, 3, b, sizeof b), syn)) {
            rc_sets(r, "ClassifiedLogoName", part(e, 0, b, sizeof b));
            if (score < 0.5) score = 0.5;
        }
        if (score >= 0.5 && score > best) {
            best = score;
            rc_seti(r, "IsKnownVendorTemplateMatched", 1);
            rc_sets(r, "ClassifiedVendorName", part(e, 0, b, sizeof b));
            rc_sets(r, "PurchaseType", part(e, 1, b, sizeof b));
            rc_setd(r, "ClassifiedVendorConfidence", 100 * score);
            rc_sets(r, "ClassifiedFeatures", matched);
        }
    }
}

/* A commodity kept in the trainer: name, sku, coupon name, and an alias learnt from a sample (added once); what
 * is not given keeps its value. */
void rc_commodity(Obj *tr, const char *name, const char *sku, const char *coupon, const char *alias)
{
    char old[4][1024] = {"", "", "", ""}, up[1024], e[4200];
    for (int i = 0; i < tr->n; i++)
        if (!strcmp(part(tr->v[i].s, 0, old[0], sizeof old[0]), name)) {
            for (int k = 1; k < 4; k++) part(tr->v[i].s, k, old[k], sizeof old[k]);
            rc_del(tr, i);
            break;
        }
    snprintf(up, sizeof up, "%s", alias ? alias : "");
    upper(up);
    int add = *up && !strstr(old[3], up);
    snprintf(e, sizeof e, "%s\t%s\t%s\t%s%s%s", name, *sku ? sku : old[1], *coupon ? coupon : old[2], old[3],
             add && *old[3] ? "|" : "", add ? up : "");
    rc_ins(tr, tr->n, rc_str(e));
}

/* Fills the receipt's classified line items: each line item whose sku, name or a learnt alias is a commodity's,
 * with the coupon that follows it where the commodity has a coupon name. */
void rc_classify_items(Obj *r, Obj *et)
{
    Obj *items = rc_o(r, "ReceiptLineItems"), *out = rc_list(r, "ReceiptClassifiedLineItems", "IReceiptClassifiedLineItems");
    char b[1024], name[1024], sku[256], coupon[256], aliases[1024], bars[1030];
    rc_delall(out);
    for (int i = 0; items && i < items->n; i++) {
        Obj *it = items->v[i].o;
        snprintf(b, sizeof b, "%s", rc_s(it, "ItemName"));
        upper(b);
        for (int j = 0; j < et->n; j++) {
            const char *e = et->v[j].s;
            part(e, 0, name, sizeof name); part(e, 1, sku, sizeof sku); part(e, 2, coupon, sizeof coupon);
            snprintf(bars, sizeof bars, "|%s|", part(e, 3, aliases, sizeof aliases));
            char up[1024], bar[1030];
            snprintf(up, sizeof up, "%s", name);
            upper(up);
            snprintf(bar, sizeof bar, "|%s|", b);
            int conf = *sku && !strcmp(sku, rc_s(it, "Sku")) ? 100 : !strcmp(up, b) ? 90 : *b && strstr(bars, bar) ? 80 : 0;
            if (!conf) continue;
            Obj *c = rc_new("IReceiptClassifiedLineItem");
            rc_sets(c, "Name", name);
            rc_sets(c, "Sku", sku);
            rc_setd(c, "Amount", rc_d(it, "Amount"));
            rc_seti(c, "Total", rc_i(it, "Total"));
            rc_seti(c, "Confidence", conf);
            rc_seto(c, "RecognizedLineItem", it);
            upper(coupon);
            for (int k = i + 1; *coupon && k < items->n; k++) {
                Obj *x = items->v[k].o;
                char xn[1024];
                snprintf(xn, sizeof xn, "%s", rc_s(x, "ItemName"));
                upper(xn);
                if (rc_i(x, "Total") >= 0 || !strstr(xn, coupon)) continue;
                rc_sets(c, "CouponName", part(e, 2, b, sizeof b));
                rc_seti(c, "CouponValue", rc_i(x, "Total"));
                rc_seto(c, "RecognizedCoupon", rc_o(x, "RecognizedText"));
                break;
            }
            rc_ins(out, out->n, rc_obj(c));
            break;
        }
    }
}
