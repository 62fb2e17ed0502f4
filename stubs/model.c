/* Stand-in for the Receipt Capture engine library (libReceiptCapture.so), which cannot be had: the object table,
 * properties and lists, the plain text form that parameter files and profiles share, logging, region geometry and
 * the licence-server stand-in, which refuses every licence. */
#include "rc.h"
#include <stdlib.h>
#include <string.h>

static Obj *rc_eng;
Obj *rc_engine(void) { return rc_eng; }
static Obj **tab;
static int *freed, used, cap, nfreed, live, clearing;
static long long serial;
static char *profile;
static FILE *logf;

/* Starting values of the parameter objects; a profile loaded with IEngine.LoadProfile overrides them. */
static const char *defaults =
    "[IImagePreprocessingParams]\nCorrectOrientation=n1\nCorrectSkew=n2\nCorrectSkewMode=n5\n"
    "CorrectShadowsAndHighlights=n2\nCorrectLowContrastReceipt=n0\nCorrectGeometry=n2\nCorrectResolution=n2\n"
    "[IImageOpeningParams]\nTreatAsPhoto=n2\n"
    "[IReceiptSynthesisParams]\nCountriesOfOrigin=n1\nDecimalDigitsCount=n2\nUseLogoClassifier=n0\n"
    "MinNumberOfMatchedPoints=n10\nRasterCorrelationCoeffThreshold=d0.8\n"
    "[IXmlExportParams]\nWriteLineItems=n1\nWriteExtendedFields=n1\nWriteFieldConfidenceLevels=n0\n"
    "WriteRecognizedText=n0\nWriteSuspiciousCharacterFlags=n0\nWriteFieldCoordinates=n0\nRegionExportMode=n0\n"
    "[IMultiProcessingParams]\nMultiProcessingMode=n1\nRecognitionProcessesCount=n0\nSharedCPUCoresMask=n0\n"
    "UseOnlyPhysicalCPUCores=n0\n"
    "[IImageModification]\nStretchRatio=d1\n";

Obj *rc_start(const char *folder)
{
    if (!rc_eng) {
        rc_eng = rc_new("IEngine");
        rc_ref(rc_eng);
        rc_sets(rc_eng, "Path", folder);
        rc_sets(rc_eng, "Version", "1.0.0 (stand-in)");
        rc_seto(rc_eng, "MultiProcessingParams", rc_new("IMultiProcessingParams"));
    }
    return rc_eng;
}

Obj *rc_new(const char *cls)
{
    int s;
    if (nfreed) s = freed[--nfreed];
    else {
        if (used == cap) {
            cap = cap ? 2 * cap : 1024;
            tab = realloc(tab, cap * sizeof *tab);
            freed = realloc(freed, cap * sizeof *freed);
        }
        s = used++;
    }
    Obj *o = calloc(1, sizeof *o);
    o->cls = strdup(cls);
    o->h = (++serial << 24) | s;
    tab[s] = o;
    live++;
    rc_apply(o, defaults);
    if (profile) rc_apply(o, profile);
    return o;
}

Obj *rc_get(long long h)
{
    int s = (int)(h & 0xFFFFFF);
    return h > 0 && s < used && tab[s] && tab[s]->h == h ? tab[s] : 0;
}

void rc_ref(Obj *o) { o->refs++; }
int rc_count(void) { return live; }

static void vfree(Val *v)
{
    free(v->s);
    if (v->o && !clearing) rc_unref(v->o);
    memset(v, 0, sizeof *v);
}

static void ofree(Obj *o)
{
    int s = (int)(o->h & 0xFFFFFF);
    tab[s] = 0;
    freed[nfreed++] = s;
    live--;
    for (int i = 0; i < o->np; i++) { free(o->p[i].k); vfree(&o->p[i].v); }
    for (int i = 0; i < o->n; i++) vfree(&o->v[i]);
    if (o->fx) o->fx(o->x);
    free(o->p); free(o->v); free(o->cls); free(o);
}

/* Drops a reference; an object nothing holds (refs 0) is freed too. */
void rc_unref(Obj *o) { if (--o->refs <= 0) ofree(o); }

/* Unload: every object goes, whoever holds it; stale handles then find nothing. */
void rc_clear(void)
{
    clearing = 1;
    for (int s = 0; s < used; s++) if (tab[s]) ofree(tab[s]);
    clearing = 0;
    rc_eng = 0;
    free(profile);
    profile = 0;
    rc_logto(0);
}

const char *rc_licence(void) { return "The licence server refused: no licence is available"; }

Val *rc_find(Obj *o, const char *k)
{
    for (int i = 0; i < o->np; i++) if (!strcmp(o->p[i].k, k)) return &o->p[i].v;
    return 0;
}

long long rc_i(Obj *o, const char *k) { Val *v = rc_find(o, k); return v ? v->i : 0; }
double rc_d(Obj *o, const char *k) { Val *v = rc_find(o, k); return v ? v->d : 0; }
const char *rc_s(Obj *o, const char *k) { Val *v = rc_find(o, k); return v && v->s ? v->s : ""; }
Obj *rc_o(Obj *o, const char *k) { Val *v = rc_find(o, k); return v ? v->o : 0; }
Val rc_int(long long i) { Val v = {'n', i, (double)i, 0, 0}; return v; }
Val rc_num(double d) { Val v = {'n', (long long)d, d, 0, 0}; return v; }
Val rc_str(const char *s) { Val v = {'s', 0, 0, strdup(s ? s : ""), 0}; return v; }
Val rc_obj(Obj *o) { Val v = {'o', 0, 0, 0, o}; return v; }

void rc_set(Obj *o, const char *k, Val x)
{
    Val *v = rc_find(o, k);
    if (!v) {
        o->p = realloc(o->p, (o->np + 1) * sizeof *o->p);
        o->p[o->np].k = strdup(k);
        v = &o->p[o->np++].v;
        memset(v, 0, sizeof *v);
    }
    if (x.o) rc_ref(x.o);
    vfree(v);
    *v = x;
}

void rc_ins(Obj *o, int i, Val x)
{
    if (o->n == o->cap) o->v = realloc(o->v, (o->cap = o->cap ? 2 * o->cap : 8) * sizeof *o->v);
    memmove(o->v + i + 1, o->v + i, (o->n - i) * sizeof *o->v);
    if (x.o) rc_ref(x.o);
    o->v[i] = x;
    o->n++;
}

void rc_del(Obj *o, int i)
{
    vfree(&o->v[i]);
    memmove(o->v + i, o->v + i + 1, (--o->n - i) * sizeof *o->v);
}

/* The collection kept under key, made empty of class cls when there is none. */
Obj *rc_list(Obj *o, const char *k, const char *cls)
{
    Obj *l = rc_o(o, k);
    if (!l) rc_seto(o, k, l = rc_new(cls));
    return l;
}

void rc_delall(Obj *o) { while (o->n) rc_del(o, o->n - 1); }

static Val dup(Val v) { if (v.s) v.s = strdup(v.s); return v; }

void rc_copy(Obj *dst, Obj *src)
{
    if (dst == src) return;
    for (int i = 0; i < src->np; i++) rc_set(dst, src->p[i].k, dup(src->p[i].v));
    rc_delall(dst);
    for (int i = 0; i < src->n; i++) rc_ins(dst, dst->n, dup(src->v[i]));
}

/* The plain text form: "[Class]", then "Key=value" for each property and "+value" for each list element; a value
 * is n<integer>, d<real> or s<text> (backslash escapes). Object values are not written. */
static void put(FILE *f, Val *v)
{
    if (v->t == 's') {
        fputc('s', f);
        for (char *c = v->s; *c; c++)
            if (*c == '\n') fputs("\\n", f); else { if (*c == '\\') fputc('\\', f); fputc(*c, f); }
    } else if (v->d == (double)v->i) fprintf(f, "n%lld", v->i);
    else fprintf(f, "d%.17g", v->d);
    fputc('\n', f);
}

void rc_save(Obj *o, FILE *f)
{
    fprintf(f, "[%s]\n", o->cls);
    for (int i = 0; i < o->np; i++) if (o->p[i].v.t != 'o') { fprintf(f, "%s=", o->p[i].k); put(f, &o->p[i].v); }
    for (int i = 0; i < o->n; i++) if (o->v[i].t != 'o') { fputc('+', f); put(f, &o->v[i]); }
}

static Val get(const char *s, const char *end)
{
    if (*s == 'n') return rc_int(strtoll(s + 1, 0, 10));
    if (*s == 'd') return rc_num(strtod(s + 1, 0));
    Val v = {'s', 0, 0, malloc(end - s + 1), 0};
    char *d = v.s;
    for (s++; s < end; s++) *d++ = *s == '\\' && s + 1 < end ? (*++s == 'n' ? '\n' : *s) : *s;
    *d = 0;
    return v;
}

/* Applies the section of o's class in text; 0 when the text has none. */
int rc_apply(Obj *o, const char *text)
{
    char head[128];
    snprintf(head, sizeof head, "[%s]\n", o->cls);
    const char *s = strstr(text, head);
    while (s && s != text && s[-1] != '\n') s = strstr(s + 1, head);
    if (!s) return 0;
    for (s += strlen(head); *s && *s != '['; ) {
        const char *end = strchr(s, '\n'), *eq;
        if (!end) end = s + strlen(s);
        if (*s == '+') rc_ins(o, o->n, get(s + 1, end));
        else if ((eq = memchr(s, '=', end - s))) {
            char k[128];
            snprintf(k, sizeof k, "%.*s", (int)(eq - s), s);
            rc_set(o, k, get(eq + 1, end));
        }
        s = *end ? end + 1 : end;
    }
    return 1;
}

char *rc_read(const char *path, long *len)
{
    FILE *f = fopen(path, "rb");
    if (!f) return 0;
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *b = malloc(n + 1);
    b[fread(b, 1, n, f)] = 0;
    fclose(f);
    if (len) *len = n;
    return b;
}

/* A whole object graph in one folder: graph.txt holds "[Class #id]" sections, object values written o<id>; an
 * object with an image keeps it in <id>.png. The root is written first. */
int rc_savegraph(Obj *root, const char *folder)
{
    char path[4096];
    snprintf(path, sizeof path, "%s/graph.txt", folder);
    FILE *f = fopen(path, "w");
    if (!f) return 0;
    char *seen = calloc(used, 1);
    Obj **todo = malloc(used * sizeof *todo);
    int n = 0, ok = 1;
    todo[n++] = root;
    seen[root->h & 0xFFFFFF] = 1;
    for (int i = 0; i < n; i++) {
        Obj *o = todo[i];
        fprintf(f, "[%s #%lld]\n", o->cls, o->h & 0xFFFFFF);
        for (int j = 0; j < o->np + o->n; j++) {
            Val *v = j < o->np ? &o->p[j].v : &o->v[j - o->np];
            if (j < o->np) fprintf(f, "%s=", o->p[j].k);
            else fputc('+', f);
            if (v->t != 'o') { put(f, v); continue; }
            fprintf(f, "o%lld\n", v->o ? v->o->h & 0xFFFFFF : -1);
            if (v->o && !seen[v->o->h & 0xFFFFFF]) { seen[v->o->h & 0xFFFFFF] = 1; todo[n++] = v->o; }
        }
        if (o->x) {
            snprintf(path, sizeof path, "%s/%lld.png", folder, o->h & 0xFFFFFF);
            ok &= rc_pixsave(o, path);
        }
    }
    free(seen);
    free(todo);
    return (fclose(f) == 0) & ok;
}

#define EACHLINE(s, end, b) \
    for (char *s = b, *end; *s && ((end = strchr(s, '\n')) || (end = s + strlen(s))); s = *end ? end + 1 : end)

/* The root of a graph that rc_savegraph wrote, its objects new; 0 when the folder holds none. */
Obj *rc_loadgraph(const char *folder)
{
    char path[4096], cls[128];
    snprintf(path, sizeof path, "%s/graph.txt", folder);
    char *b = rc_read(path, 0);
    if (!b) return 0;
    int max = 0, id;
    EACHLINE(s, end, b) if (sscanf(s, "[%127s #%d]", cls, &id) == 2 && id >= max) max = id + 1;
    Obj **ids = calloc(max + 1, sizeof *ids), *o = 0, *root = 0;
    EACHLINE(s, end, b) if (sscanf(s, "[%127s #%d]", cls, &id) == 2 && id >= 0) {
        ids[id] = rc_new(cls);
        if (!root) root = ids[id];
    }
    EACHLINE(s, end, b) {
        char *eq = *s == '+' ? s : memchr(s, '=', end - s), k[128];
        if (sscanf(s, "[%127s #%d]", cls, &id) == 2 && id >= 0) {
            o = ids[id];
            snprintf(path, sizeof path, "%s/%d.png", folder, id);
            rc_pixload(o, path);
        } else if (o && eq) {
            id = eq[1] == 'o' ? atoi(eq + 2) : -1;
            Val v = eq[1] == 'o' ? rc_obj(id >= 0 && id < max ? ids[id] : 0) : get(eq + 1, end);
            snprintf(k, sizeof k, "%.*s", (int)(eq - s), s);
            if (*s == '+') rc_ins(o, o->n, v);
            else rc_set(o, k, v);
        }
    }
    if (root) rc_ref(root);
    for (int i = 0; i < max; i++) if (ids[i] && !ids[i]->refs) rc_unref(ids[i]);
    if (root) root->refs--;
    free(ids);
    free(b);
    return root;
}

int rc_savefile(Obj *o, const char *path)
{
    FILE *f = fopen(path, "w");
    if (!f) return 0;
    rc_save(o, f);
    return fclose(f) == 0;
}

/* Replaces o's values with those saved in the file; 0 when the file is missing or holds no section for o. */
int rc_loadfile(Obj *o, const char *path)
{
    char *b = rc_read(path, 0);
    if (!b) return 0;
    char head[128];
    snprintf(head, sizeof head, "[%s]\n", o->cls);
    int ok = strstr(b, head) != 0;
    if (ok) { rc_delall(o); rc_apply(o, b); }
    free(b);
    return ok;
}

int rc_profile(const char *path)
{
    char *b = rc_read(path, 0);
    if (!b) return 0;
    free(profile);
    profile = b;
    return 1;
}

int rc_logto(const char *path)
{
    if (logf) fclose(logf);
    logf = path ? fopen(path, "a") : 0;
    return !path || logf;
}

/* One line a call: "IRegion.AddRect" from the JNI function's name. */
void rc_log(const char *fn)
{
    if (!logf) return;
    const char *m = strstr(fn, "ReceiptCapture_");
    m = m ? m + 15 : fn;
    const char *u = strchr(m, '_');
    fprintf(logf, "%.*s.%s\n", (int)(u ? u - m : (long)strlen(m)), m, u ? u + 1 : "");
    fflush(logf);
}

int rc_pt(Obj *r, int x, int y)
{
    for (int i = 0; i < r->n / 4; i++)
        if (RECT(r, i, 0) <= x && x < RECT(r, i, 2) && RECT(r, i, 1) <= y && y < RECT(r, i, 3)) return 1;
    return 0;
}

int rc_meets(Obj *r, int l, int t, int ri, int b)
{
    for (int i = 0; i < r->n / 4; i++)
        if ((RECT(r, i, 0) > l ? RECT(r, i, 0) : l) < (RECT(r, i, 2) < ri ? RECT(r, i, 2) : ri) &&
            (RECT(r, i, 1) > t ? RECT(r, i, 1) : t) < (RECT(r, i, 3) < b ? RECT(r, i, 3) : b)) return 1;
    return 0;
}

static int cmp(const void *a, const void *b) { return *(const int *)a - *(const int *)b; }

/* Whether the rectangles of r cover [l,ri) x [t,b): the rectangle is cut along every edge of r, and each cell is
 * covered whole or not at all, so its top left corner tells. */
int rc_covers(Obj *r, int l, int t, int ri, int b)
{
    int m = r->n / 4, nx = 2, ny = 2, ok = 1;
    int *xs = malloc((2 * m + 2) * sizeof *xs), *ys = malloc((2 * m + 2) * sizeof *ys);
    xs[0] = l; xs[1] = ri; ys[0] = t; ys[1] = b;
    for (int i = 0; i < m; i++)
        for (int j = 0; j < 2; j++) {
            int x = RECT(r, i, 2 * j), y = RECT(r, i, 2 * j + 1);
            if (l < x && x < ri) xs[nx++] = x;
            if (t < y && y < b) ys[ny++] = y;
        }
    qsort(xs, nx, sizeof *xs, cmp);
    qsort(ys, ny, sizeof *ys, cmp);
    for (int i = 0; ok && i + 1 < nx; i++)
        for (int j = 0; ok && j + 1 < ny; j++)
            if (xs[i] < xs[i + 1] && ys[j] < ys[j + 1] && !rc_pt(r, xs[i], ys[j])) ok = 0;
    free(xs); free(ys);
    return ok;
}

/* The bounds of a region's rectangles (left, top, right, bottom); all 0 for an empty region. */
void rc_bounds(Obj *r, int b[4])
{
    for (int j = 0; j < 4; j++) b[j] = r->n ? RECT(r, 0, j) : 0;
    for (int i = 1; i < r->n / 4; i++)
        for (int j = 0; j < 4; j++) if (j < 2 ? RECT(r, i, j) < b[j] : RECT(r, i, j) > b[j]) b[j] = RECT(r, i, j);
}

void rc_addrect(Obj *r, int l, int t, int ri, int b)
{
    int c[4] = {l, t, ri, b};
    for (int j = 0; j < 4; j++) rc_ins(r, r->n, rc_int(c[j]));
}
