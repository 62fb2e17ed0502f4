/* Stand-in for the Receipt Capture JNI library (libReceiptCapture.Jni.so): the helpers and the macros that write
 * the native methods, a getter or setter a line. */
#ifndef RCJNI_H
#define RCJNI_H
#include <jni.h>
#include "rc.h"

#define E_FAIL_ ((int)0x80004005)
#define E_POINTER_ ((int)0x80004003)
#define E_INVALIDARG_ ((int)0x80070057)

extern int lib;
jclass cls(JNIEnv *e, const char *c);
void fail(JNIEnv *e, int hr, const char *m);
const char *cs(JNIEnv *e, jstring s);
jstring jstr(JNIEnv *e, const char *s);
jobject wrap(JNIEnv *e, Obj *o, const char *c);
void later(jlong h);
Obj *of(JNIEnv *e, jobject t);
Obj *self(JNIEnv *e, jobject t, const char *fn);
Obj *need(JNIEnv *e, jobject x);
int at(JNIEnv *e, Obj *o, int i, int n);
jobject jenum(JNIEnv *e, const char *c, long long v);
int venum(JNIEnv *e, jobject x);
jobject query(JNIEnv *e, jobject x, const char *c, const char *fn);
jobject item(JNIEnv *e, Obj *o, int i);
jobject enumerator(JNIEnv *e, Obj *o);

#define F(R, C, M, ...) JNIEXPORT R JNICALL Java_com_mitavik_ReceiptCapture_##C##_##M(JNIEnv *e, jobject t, ##__VA_ARGS__)
#define S Obj *o = self(e, t, __func__); if (!o) return 0
#define SV Obj *o = self(e, t, __func__); if (!o) return
#define BASE(C) F(void, C, release, jlong h) { later(h); } \
    F(jobject, C, queryInterface, jobject x, jstring iid) { return query(e, x, #C, __func__); }
#define CLS(C) BASE(C) F(jobject, C, getApplication) { S; return wrap(e, rc_engine(), 0); }
#define NEW(C, M, T) F(jobject, C, M) { S; return wrap(e, rc_new(#T), 0); }
#define ENUM(C) F(jobject, C, GetEnumerator) { S; return enumerator(e, o); }
#define COLL(C) ENUM(C) F(jint, C, getCount) { S; return o->n; } \
    F(jobject, C, getElement, jint i) { S; return item(e, o, i); } F(jobject, C, Item, jint i) { S; return item(e, o, i); }
#define COPY(C) F(void, C, CopyFrom, jobject x) { SV; Obj *s = need(e, x); if (s) rc_copy(o, s); }
#define SAVE(C) F(void, C, SaveToFile, jstring p) { SV; if (!rc_savefile(o, cs(e, p))) fail(e, E_FAIL_, "Can't write the file"); } \
    F(void, C, LoadFromFile, jstring p) { SV; if (!rc_loadfile(o, cs(e, p))) fail(e, E_FAIL_, "Can't read the file"); }

#define GI(C, K) F(jint, C, get##K) { S; return (jint)rc_i(o, #K); }
#define SI(C, K) F(void, C, set##K, jint v) { SV; rc_seti(o, #K, v); }
#define GB(C, K) F(jboolean, C, get##K) { S; return rc_i(o, #K) != 0; }
#define SB(C, K) F(void, C, set##K, jboolean v) { SV; rc_seti(o, #K, v); }
#define GL(C, K) F(jlong, C, get##K) { S; return rc_i(o, #K); }
#define SL(C, K) F(void, C, set##K, jlong v) { SV; rc_seti(o, #K, v); }
#define GD(C, K) F(jdouble, C, get##K) { S; return rc_d(o, #K); }
#define SD(C, K) F(void, C, set##K, jdouble v) { SV; rc_setd(o, #K, v); }
#define GF(C, K) F(jfloat, C, get##K) { S; return (jfloat)rc_d(o, #K); }
#define GS(C, K) F(jstring, C, get##K) { S; return jstr(e, rc_s(o, #K)); }
#define SS(C, K) F(void, C, set##K, jstring v) { SV; rc_sets(o, #K, cs(e, v)); }
#define GE(C, K, E) F(jobject, C, get##K) { S; return jenum(e, #E, rc_i(o, #K)); }
#define SE(C, K, E) F(void, C, set##K, jobject v) { SV; int x = venum(e, v); if (!(*e)->ExceptionCheck(e)) rc_seti(o, #K, x); }
#define GO(C, K) F(jobject, C, get##K) { S; return wrap(e, rc_o(o, #K), 0); }
#define PI(C, K) GI(C, K) SI(C, K)
#define PB(C, K) GB(C, K) SB(C, K)
#define PL(C, K) GL(C, K) SL(C, K)
#define PD(C, K) GD(C, K) SD(C, K)
#define PS(C, K) GS(C, K) SS(C, K)
#define PE(C, K, E) GE(C, K, E) SE(C, K, E)
#endif
