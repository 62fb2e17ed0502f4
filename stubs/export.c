/* Stand-in for the Receipt Capture engine library (libReceiptCapture.so), which cannot be had: a receipt exported
 * as XML or text, and a page's plain text saved as text in an encoding, or as XML. */
#include "rc.h"
#include <iconv.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

static void esc(FILE *f, const char *s)
{
    for (; *s; s++)
        if (*s == '&') fputs("&amp;", f);
        else if (*s == '<') fputs("&lt;", f);
        else if (*s == '>') fputs("&gt;", f);
        else if (*s == '"') fputs("&quot;", f);
        else fputc(*s, f);
}

/* s with XML's special characters escaped, in b. */
static const char *xs(char *b, size_t n, const char *s)
{
    *b = 0;
    FILE *f = fmemopen(b, n, "w");
    esc(f, s);
    fclose(f);
    return b;
}

/* The text of a field's recognized text, or of a plain text: its symbols' characters. */
char *rc_text(Obj *t)
{
    size_t n = 1;
    for (int i = 0; t && i < t->n; i++) n += strlen(rc_s(t->v[i].o, "Char"));
    char *s = calloc(n, 1);
    for (int i = 0; t && i < t->n; i++) strcat(s, rc_s(t->v[i].o, "Char"));
    return s;
}

/* A field's value as text; money as its amount with the receipt's decimal digits. */
static void value(char *b, size_t n, Obj *f, int digits)
{
    if (!strcmp(f->cls, "IReceiptDateField"))
        snprintf(b, n, "%04lld-%02lld-%02lld", rc_i(f, "Year"), rc_i(f, "Month"), rc_i(f, "Day"));
    else if (!strcmp(f->cls, "IReceiptTimeField"))
        snprintf(b, n, "%02lld:%02lld:%02lld", rc_i(f, "Hour"), rc_i(f, "Minute"), rc_i(f, "Second"));
    else if (rc_find(f, "AsFloat")) snprintf(b, n, "%.*f", digits, rc_d(f, "AsFloat"));
    else { char *t = rc_text(rc_o(f, "RecognizedText")); snprintf(b, n, "%s", *rc_s(f, "NormalizedValue") ? rc_s(f, "NormalizedValue") : t); free(t); }
}

static void xfield(FILE *f, const char *tag, Obj *fld, Obj *p, int digits, const char *attrs)
{
    char v[1024];
    if (!fld) return;
    value(v, sizeof v, fld, digits);
    Obj *rt = rc_o(fld, "RecognizedText"), *rg = rc_o(fld, "Region");
    fprintf(f, "  <%s%s", tag, attrs ? attrs : "");
    if (rc_i(p, "WriteFieldConfidenceLevels")) fprintf(f, " confidence=\"%.0f\"", rc_d(fld, "Confidence"));
    if (rc_i(p, "WriteSuspiciousCharacterFlags") && rt) {
        fputs(" suspiciousCharacters=\"", f);
        for (int i = 0; i < rt->n; i++) fputc(rc_i(rt->v[i].o, "IsSuspicious") ? '1' : '0', f);
        fputc('"', f);
    }
    fputs("><Value>", f);
    esc(f, v);
    fputs("</Value>", f);
    if (rc_i(p, "WriteRecognizedText") && rt) {
        char *t = rc_text(rt);
        fputs("<Text>", f);
        esc(f, t);
        fputs("</Text>", f);
        free(t);
    }
    if (rc_i(p, "WriteFieldCoordinates") && rg && rg->n) {
        int all = rc_i(p, "RegionExportMode") == 1, b[4];
        rc_bounds(rg, b);
        fputs("<Region>", f);
        for (int i = 0; all && i < rg->n / 4; i++)
            fprintf(f, "<Rect left=\"%d\" top=\"%d\" right=\"%d\" bottom=\"%d\"/>", RECT(rg, i, 0), RECT(rg, i, 1), RECT(rg, i, 2), RECT(rg, i, 3));
        if (!all) fprintf(f, "<Rect left=\"%d\" top=\"%d\" right=\"%d\" bottom=\"%d\"/>", b[0], b[1], b[2], b[3]);
        fputs("</Region>", f);
    }
    fprintf(f, "</%s>\n", tag);
}

/* IReceipt.ExportToXml: the main fields always; extended fields, line items, confidences, recognized text,
 * suspicious-character flags and coordinates as the IXmlExportParams say. */
int rc_xml(Obj *r, const char *path, Obj *p)
{
    static const char *pay[] = {"Undefined", "Cash", "Card", "Check"}, *card[] = {"Undefined", "AmericanExpress", "EuroCard", "MasterCard", "Visa"};
    FILE *f = fopen(path, "w");
    if (!f) return 0;
    int d = (int)rc_i(r, "DecimalDigitsCount");
    char a[1024], x[512];
    fprintf(f, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Receipt recognized=\"%s\" currency=\"", rc_i(r, "IsRecognized") ? "true" : "false");
    esc(f, rc_s(r, "Currency"));
    fputs("\">\n", f);
    xfield(f, "Vendor", rc_o(r, "VendorField"), p, d, 0);
    xfield(f, "Date", rc_o(r, "DateField"), p, d, 0);
    xfield(f, "SubTotal", rc_o(r, "SubTotalField"), p, d, 0);
    xfield(f, "TotalTax", rc_o(r, "TotalTaxField"), p, d, 0);
    xfield(f, "Total", rc_o(r, "TotalField"), p, d, 0);
    if (rc_i(p, "WriteExtendedFields")) {
        Obj *ad = rc_o(r, "AddressField"), *pt = rc_o(r, "PaymentTypeField"), *taxes = rc_o(r, "TaxFields");
        xfield(f, "Address", ad, p, d, 0);
        if (ad) {
            xfield(f, "City", rc_o(ad, "City"), p, d, 0);
            xfield(f, "ZipCode", rc_o(ad, "ZipCode"), p, d, 0);
            xfield(f, "AdministrativeRegion", rc_o(ad, "AdministrativeRegion"), p, d, 0);
        }
        xfield(f, "Phone", rc_o(r, "PhoneField"), p, d, 0);
        xfield(f, "Fax", rc_o(r, "FaxField"), p, d, 0);
        xfield(f, "Time", rc_o(r, "TimeField"), p, d, 0);
        for (int i = 0; taxes && i < taxes->n; i++) {
            Obj *t = taxes->v[i].o;
            snprintf(a, sizeof a, " name=\"%s\" rate=\"%.*f\"", xs(x, sizeof x, rc_s(t, "Name")), d, rc_i(t, "Rate") / pow(10, d));
            xfield(f, "Tax", t, p, d, a);
        }
        if (pt) {
            snprintf(a, sizeof a, " type=\"%s\" cardType=\"%s\"", pay[rc_i(pt, "Value") & 3], card[rc_i(r, "CardType") % 5]);
            fprintf(f, "  <Payment%s/>\n", a);
        }
        xfield(f, "CardNumber", rc_o(r, "CardNumberField"), p, d, 0);
        xfield(f, "VatNumber", rc_o(r, "VatNumberField"), p, d, 0);
    }
    Obj *items = rc_o(r, "ReceiptLineItems");
    if (rc_i(p, "WriteLineItems") && items) {
        fputs("  <LineItems>\n", f);
        for (int i = 0; i < items->n; i++) {
            Obj *it = items->v[i].o;
            fputs("  ", f);
            int u = snprintf(a, sizeof a, " name=\"%s\"", xs(x, sizeof x, rc_s(it, "ItemName")));
            snprintf(a + u, sizeof a - u, " sku=\"%s\" amount=\"%g\" units=\"%lld\" pricePerUnit=\"%.*f\"",
                     xs(x, sizeof x, rc_s(it, "Sku")), rc_d(it, "Amount"), rc_i(it, "AmountUnits"), d, rc_i(it, "PricePerUnit") / pow(10, d));
            xfield(f, "LineItem", it, p, d, a);
        }
        fputs("  </LineItems>\n", f);
    }
    fputs("</Receipt>\n", f);
    return fclose(f) == 0;
}

/* IReceipt.ExportToText: a "Name: value" line for each field found. */
int rc_textfile(Obj *r, const char *path)
{
    static const char *names[] = {"Vendor", "VendorField", "Address", "AddressField", "Phone", "PhoneField", "Fax",
        "FaxField", "Date", "DateField", "Time", "TimeField", "Subtotal", "SubTotalField", "Total tax",
        "TotalTaxField", "Total", "TotalField", "Card number", "CardNumberField", "VAT number", "VatNumberField", 0};
    FILE *f = fopen(path, "w");
    if (!f) return 0;
    int d = (int)rc_i(r, "DecimalDigitsCount");
    char v[1024];
    Obj *items = rc_o(r, "ReceiptLineItems"), *taxes = rc_o(r, "TaxFields");
    for (int k = 0; names[k]; k += 2) {
        Obj *x = rc_o(r, names[k + 1]);
        if (x) {
            value(v, sizeof v, x, d);
            for (char *c = v; *c; c++) if (*c == '\n') *c = ' ';
            fprintf(f, "%s: %s\n", names[k], v);
        }
        if (k == 0)
            for (int i = 0; items && i < items->n; i++) {
                Obj *it = items->v[i].o;
                fprintf(f, "Item: %s; %g x %.*f; %.*f\n", rc_s(it, "ItemName"), rc_d(it, "Amount"), d,
                        rc_i(it, "PricePerUnit") / pow(10, d), d, rc_d(it, "AsFloat"));
            }
    }
    for (int i = 0; taxes && i < taxes->n; i++) {
        value(v, sizeof v, taxes->v[i].o, d);
        fprintf(f, "Tax: %s: %s\n", rc_s(taxes->v[i].o, "Name"), v);
    }
    if (*rc_s(r, "Currency")) fprintf(f, "Currency: %s\n", rc_s(r, "Currency"));
    return fclose(f) == 0;
}

/* IPlainText.SaveToTextFile: TextEncodingTypeEnum 0 in the code page given (1252 when none), 1 UTF-8, 2 UTF-16
 * with its byte order mark. */
int rc_plaintext(Obj *t, const char *path, int encoding, int codepage)
{
    char cs[32];
    if (encoding == 1) snprintf(cs, sizeof cs, "UTF-8");
    else if (encoding == 2) snprintf(cs, sizeof cs, "UTF-16");
    else if (codepage >= 28591 && codepage <= 28599) snprintf(cs, sizeof cs, "ISO-8859-%d//TRANSLIT", codepage - 28590);
    else if (codepage == 20866) snprintf(cs, sizeof cs, "KOI8-R//TRANSLIT");
    else snprintf(cs, sizeof cs, "CP%d//TRANSLIT", codepage ? codepage : 1252);
    iconv_t cd = iconv_open(cs, "UTF-8");
    if (cd == (iconv_t)-1) return 0;
    char *text = rc_text(t), *in = text;
    size_t n = strlen(text), cap = 4 * n + 4, left = cap;
    char *out = malloc(cap), *o = out;
    int ok = iconv(cd, &in, &n, &o, &left) != (size_t)-1;
    iconv_close(cd);
    FILE *f = ok ? fopen(path, "wb") : 0;
    if (f) { fwrite(out, 1, cap - left, f); ok = fclose(f) == 0; }
    free(text);
    free(out);
    return ok && f;
}

/* IPlainText.SaveToXmlFile: each symbol with its box, confidence and suspicious flag. */
int rc_plainxml(Obj *t, const char *path)
{
    FILE *f = fopen(path, "w");
    if (!f) return 0;
    fputs("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PlainText>\n", f);
    for (int i = 0; i < t->n; i++) {
        Obj *c = t->v[i].o;
        fprintf(f, "  <Char left=\"%lld\" top=\"%lld\" right=\"%lld\" bottom=\"%lld\" confidence=\"%lld\" suspicious=\"%s\">",
                rc_i(c, "Left"), rc_i(c, "Top"), rc_i(c, "Right"), rc_i(c, "Bottom"), rc_i(c, "Confidence"),
                rc_i(c, "IsSuspicious") ? "true" : "false");
        esc(f, rc_s(c, "Char"));
        fputs("</Char>\n", f);
    }
    fputs("</PlainText>\n", f);
    return fclose(f) == 0;
}
