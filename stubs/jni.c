/* Stand-in for the Receipt Capture JNI library (libReceiptCapture.Jni.so), which cannot be had: the native methods
 * of the Java wrappers. Each finds its native object by the wrapper's handle and calls the engine stand-in
 * (libReceiptCapture.so), which Engine.load opens by the path it is given. */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include "rcjni.h"

int lib; /* the engine library is open */
static jobject recovery, parallel;

jclass cls(JNIEnv *e, const char *c)
{
    char b[128];
    snprintf(b, sizeof b, "com/mitavik/ReceiptCapture/%s", c);
    return (*e)->FindClass(e, b);
}

void fail(JNIEnv *e, int hr, const char *m)
{
    if ((*e)->ExceptionCheck(e)) return;
    jclass c = cls(e, "EngineException");
    jmethodID init = (*e)->GetMethodID(e, c, "<init>", "(Ljava/lang/String;I)V");
    (*e)->Throw(e, (*e)->NewObject(e, c, init, (*e)->NewStringUTF(e, m), (jint)hr));
}

/* A Java string as UTF-8, "" for null; each call keeps its copy until eight later calls. */
const char *cs(JNIEnv *e, jstring s)
{
    static __thread char *ring[8];
    static __thread int n;
    if (!s) return "";
    const char *u = (*e)->GetStringUTFChars(e, s, 0);
    n = (n + 1) % 8;
    free(ring[n]);
    ring[n] = strdup(u);
    (*e)->ReleaseStringUTFChars(e, s, u);
    return ring[n];
}

jstring jstr(JNIEnv *e, const char *s) { return (*e)->NewStringUTF(e, s ? s : ""); }

/* A new wrapper of class c (o's own class when c is 0) holding one reference to o. */
jobject wrap(JNIEnv *e, Obj *o, const char *c)
{
    if (!o) return 0;
    jclass k = cls(e, c ? c : o->cls);
    jobject w = (*e)->NewObject(e, k, (*e)->GetMethodID(e, k, "<init>", "(J)V"), (jlong)o->h);
    if (w) rc_ref(o);
    return w;
}

/* Releases come from any thread, finalizers' among them: they wait here until the next call that finds an object,
 * so that the objects are only touched by the caller's thread. */
static pthread_mutex_t mutex = PTHREAD_MUTEX_INITIALIZER;
static jlong *pending;
static int npending, cpending;

void later(jlong h)
{
    pthread_mutex_lock(&mutex);
    if (npending == cpending) pending = realloc(pending, (cpending = cpending ? 2 * cpending : 64) * sizeof *pending);
    pending[npending++] = h;
    pthread_mutex_unlock(&mutex);
}

static void drain(void)
{
    pthread_mutex_lock(&mutex);
    for (int i = 0; lib && i < npending; i++) {
        Obj *o = rc_get(pending[i]);
        if (o) rc_unref(o);
    }
    npending = 0;
    pthread_mutex_unlock(&mutex);
}

/* The native object behind any wrapper; 0 for null, a released wrapper or anything else. */
Obj *of(JNIEnv *e, jobject t)
{
    if (!t || !lib) return 0;
    drain();
    jfieldID f = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, t), "handle", "J");
    if (!f) { (*e)->ExceptionClear(e); return 0; }
    return rc_get((*e)->GetLongField(e, t, f));
}

Obj *self(JNIEnv *e, jobject t, const char *fn)
{
    Obj *o = of(e, t);
    if (o) rc_log(fn);
    else fail(e, E_FAIL_, "The object was released or the engine is not loaded");
    return o;
}

Obj *need(JNIEnv *e, jobject x)
{
    Obj *o = of(e, x);
    if (!o) fail(e, E_POINTER_, "An object is needed here");
    return o;
}

int at(JNIEnv *e, Obj *o, int i, int n)
{
    if (i >= 0 && i < n) return 1;
    fail(e, E_INVALIDARG_, "Index out of range");
    return 0;
}

jobject jenum(JNIEnv *e, const char *c, long long v)
{
    char sig[128];
    jclass k = cls(e, c);
    snprintf(sig, sizeof sig, "(I)Lcom/mitavik/ReceiptCapture/%s;", c);
    return (*e)->CallStaticObjectMethod(e, k, (*e)->GetStaticMethodID(e, k, "findByValue", sig), (jint)v);
}

int venum(JNIEnv *e, jobject x)
{
    if (!x) { fail(e, E_POINTER_, "A value is needed here"); return 0; }
    jclass k = (*e)->GetObjectClass(e, x);
    return (*e)->CallIntMethod(e, x, (*e)->GetMethodID(e, k, "getValue", "()I"));
}

jobject query(JNIEnv *e, jobject x, const char *c, const char *fn)
{
    static const char *colls = " IEnumerable IIntsCollection IStringsCollection IReceipts IReceiptLineItems "
        "IReceiptTaxFields IReceiptClassifiedLineItems ICharacterRecognitionVariants ILicenses ";
    char b[64];
    Obj *o = of(e, x);
    if (!o) return 0;
    rc_log(fn);
    snprintf(b, sizeof b, " %s ", o->cls);
    return !strcmp(o->cls, c) || (!strcmp(c, "IEnumerable") && strstr(colls, b)) ? wrap(e, o, c) : 0;
}

/* A list element as a Java object: Integer, String or a wrapper of the element's class. */
jobject item(JNIEnv *e, Obj *o, int i)
{
    if (!at(e, o, i, o->n)) return 0;
    Val *v = &o->v[i];
    if (v->t == 's') return jstr(e, v->s);
    if (v->t == 'o') return wrap(e, v->o, 0);
    jclass k = (*e)->FindClass(e, "java/lang/Integer");
    return (*e)->CallStaticObjectMethod(e, k, (*e)->GetStaticMethodID(e, k, "valueOf", "(I)Ljava/lang/Integer;"),
                                        (jint)v->i);
}

jobject enumerator(JNIEnv *e, Obj *o)
{
    Obj *n = rc_new("IEnumerator");
    rc_seto(n, "Source", o);
    rc_seti(n, "Position", -1);
    return wrap(e, n, 0);
}

static int open_engine(JNIEnv *e, const char *path)
{
    if (!dlopen(path, RTLD_NOW | RTLD_GLOBAL | RTLD_NODELETE)) { fail(e, E_FAIL_, dlerror()); return 0; }
    return lib = 1;
}

static jobject start(JNIEnv *e, const char *folder, jstring url, jstring erp)
{
    Obj *en = rc_start(folder);
    if (url) rc_sets(en, "RecognitionServerUrl", cs(e, url));
    if (erp) rc_sets(en, "RecognitionServerErpUrl", cs(e, erp));
    return wrap(e, en, 0);
}

F(jobject, Engine, load, jstring path, jstring password, jstring serial, jstring key, jboolean trial, jstring url,
  jstring erp)
{
    char folder[4096];
    snprintf(folder, sizeof folder, "%s", cs(e, path));
    if (!open_engine(e, folder)) return 0;
    if (*cs(e, serial) || *cs(e, key) || trial) { fail(e, E_FAIL_, rc_licence()); return 0; }
    char *s = strrchr(folder, '/');
    if (s) *s = 0;
    return start(e, s ? folder : ".", url, erp);
}

F(void, Engine, unload) { if (lib) { drain(); rc_clear(); } }

/* The loaders (Engine reaches them on Windows): the engine library is the one beside this library. */
static jobject loader(JNIEnv *e, int outproc)
{
    Dl_info d;
    char p[4096];
    dladdr((void *)loader, &d);
    snprintf(p, sizeof p - 32, "%s", d.dli_fname);
    char *s = strrchr(p, '/');
    strcpy(s ? s + 1 : p, "libReceiptCapture.so");
    if (!open_engine(e, p)) return 0;
    if (s) *s = 0;
    Obj *l = rc_new("IEngineLoader");
    rc_sets(l, "Folder", s ? p : ".");
    rc_seti(l, "Outproc", outproc);
    return wrap(e, l, 0);
}

F(jobject, Engine, createEngineInprocLoader) { return loader(e, 0); }
F(jobject, Engine, createEngineOutprocLoader) { return loader(e, 1); }

BASE(IEngineLoader)
F(jobject, IEngineLoader, GetEngineObject, jstring id) { S; return start(e, rc_s(o, "Folder"), 0, 0); }
F(jobject, IEngineLoader, GetEngineObjectEx, jstring id, jstring licence, jstring registry, jboolean info,
  jstring pre, jstring options)
{
    S;
    if (*cs(e, licence)) { fail(e, E_FAIL_, rc_licence()); return 0; }
    return start(e, rc_s(o, "Folder"), 0, 0);
}
F(void, IEngineLoader, ExplicitlyUnload) { SV; rc_clear(); }
F(jobject, IEngineLoader, GetHostProcessControl)
{
    S;
    Obj *h = rc_new("IHostProcessControl");
    rc_seti(h, "ProcessId", getpid());
    return wrap(e, h, 0);
}

BASE(IHostProcessControl)
GI(IHostProcessControl, ProcessId)
F(void, IHostProcessControl, SetPriorityClass, jint v) { SV; rc_seti(o, "PriorityClass", v); }
F(void, IHostProcessControl, SetClientProcessId, jint v) { SV; rc_seti(o, "ClientProcessId", v); }

BASE(IEngine)
PE(IEngine, MessagesLanguage, MessagesLanguageEnum)
PL(IEngine, ParentWindow)
PS(IEngine, ApplicationTitle)
GS(IEngine, Path)
GS(IEngine, Version)
GO(IEngine, MultiProcessingParams)
F(jint, IEngine, getTotalObjectsCount) { S; return rc_count(); }
F(jobject, IEngine, getCurrentLicense) { S; fail(e, E_FAIL_, rc_licence()); return 0; }
F(void, IEngine, SetCurrentLicense, jobject l, jboolean def) { SV; fail(e, E_FAIL_, rc_licence()); }
F(jobject, IEngine, GetAvailableLicenses, jstring id, jstring path) { S; return wrap(e, rc_new("ILicenses"), 0); }
static void keep(JNIEnv *e, jobject *slot, jobject cb)
{
    if (*slot) (*e)->DeleteGlobalRef(e, *slot);
    *slot = cb ? (*e)->NewGlobalRef(e, cb) : 0;
}
F(void, IEngine, SetLicensingConnectionRecoveryCallback, jobject cb) { SV; keep(e, &recovery, cb); }
F(jboolean, IEngine, RestartLicensing)
{
    S;
    if (recovery) {
        jclass k = (*e)->GetObjectClass(e, recovery);
        (*e)->CallBooleanMethod(e, recovery, (*e)->GetMethodID(e, k, "OnDisconnect", "()Z"));
    }
    return 0;
}
F(void, IEngine, StartLogging, jstring file, jboolean configure)
{
    SV;
    if (!rc_logto(cs(e, file))) fail(e, E_FAIL_, "Can't open the log file");
}
F(void, IEngine, StopLogging) { SV; rc_logto(0); }
F(void, IEngine, SetParallelProcessingCallback, jobject cb) { SV; keep(e, &parallel, cb); }
NEW(IEngine, CreateIntsCollection, IIntsCollection)
NEW(IEngine, CreateStringsCollection, IStringsCollection)
NEW(IEngine, CreateImagePreprocessingParams, IImagePreprocessingParams)
NEW(IEngine, CreateReceiptSynthesisParams, IReceiptSynthesisParams)
NEW(IEngine, CreateRegion, IRegion)
NEW(IEngine, CreateImageModification, IImageModification)
NEW(IEngine, CreateXmlExportParams, IXmlExportParams)
NEW(IEngine, CreateImageOpeningParams, IImageOpeningParams)
F(void, IEngine, LoadProfile, jstring name)
{
    SV;
    if (!rc_profile(cs(e, name))) fail(e, E_FAIL_, "Can't read the profile");
}
F(jlong, IEngine, MarshalInterface) { S; return o->h; }
F(jobject, IEngine, UnmarshalInterface, jlong h)
{
    Obj *o = lib ? rc_get(h) : 0;
    if (o && !strcmp(o->cls, "IEngine")) return wrap(e, o, 0);
    fail(e, E_INVALIDARG_, "Not a marshalled engine");
    return 0;
}

CLS(IMultiProcessingParams)
PE(IMultiProcessingParams, MultiProcessingMode, MultiProcessingModeEnum)
PI(IMultiProcessingParams, RecognitionProcessesCount)
PL(IMultiProcessingParams, SharedCPUCoresMask)
PB(IMultiProcessingParams, UseOnlyPhysicalCPUCores)

CLS(ILicense)
CLS(ILicenses)
COLL(ILicenses)
F(jobject, ILicenses, Find, jstring serial) { S; return 0; }

BASE(IEnumerable)
ENUM(IEnumerable)
BASE(IEnumerator)
F(jobject, IEnumerator, getCurrent)
{
    S;
    Obj *src = rc_o(o, "Source");
    return item(e, src, (int)rc_i(o, "Position"));
}
F(jboolean, IEnumerator, MoveNext)
{
    S;
    Obj *src = rc_o(o, "Source");
    int p = (int)rc_i(o, "Position") + 1;
    rc_seti(o, "Position", p < src->n ? p : src->n);
    return p < src->n;
}
F(void, IEnumerator, Reset) { SV; rc_seti(o, "Position", -1); }
