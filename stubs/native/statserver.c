/*
 * Stand-in for the native part of the Stat Server program, which can't be had here. Each of the
 * interface's native methods forwards to the static method of the same name in
 * standin.StatServerStandIn, whose parameters are the object itself, then the native's own.
 * An exception that the Java side throws stays pending and reaches the caller of the native.
 */
#include <jni.h>
#include <string.h>

#define STATISTICS "Lcom/daldario/statserver/statistics/Statistics;"
#define LISTENER "Lcom/daldario/statserver/statistics/StatisticsListener;"
#define EXTENSION "Lcom/daldario/statserver/extensibility/Extension;"
#define UNICAST "Lcom/daldario/statserver/datastream/UnicastDataStream;"
#define BROADCAST "Lcom/daldario/statserver/datastream/BroadcastDataStream;"
#define CONSUMER "Lcom/daldario/statserver/datastream/BroadcastDataConsumer;"
#define OBJECT "Ljava/lang/Object;"
#define STRING "Ljava/lang/String;"
#define THROWABLE "Ljava/lang/Throwable;"
#define GROUP "Ljava/lang/ThreadGroup;"

/* Calls StatServerStandIn.name(args) and returns its result, or NULL for a void method. */
static jobject forward(JNIEnv *env, const char *name, const char *signature, const jvalue *args)
{
  jclass host = (*env)->FindClass(env, "standin/StatServerStandIn");
  if (host == NULL)
    return NULL;
  jmethodID method = (*env)->GetStaticMethodID(env, host, name, signature);
  if (method == NULL)
    return NULL;
  if (signature[strlen(signature) - 1] == 'V')
  {
    (*env)->CallStaticVoidMethodA(env, host, method, args);
    return NULL;
  }
  return (*env)->CallStaticObjectMethodA(env, host, method, args);
}

JNIEXPORT void JNICALL Java_com_daldario_statserver_statistics_Statistics_statisticsCreated
  (JNIEnv *env, jobject self, jboolean core_stat)
{
  jvalue args[] = {{.l = self}, {.z = core_stat}};
  forward(env, "statisticsCreated", "(" STATISTICS "Z)V", args);
}

JNIEXPORT void JNICALL Java_com_daldario_statserver_statistics_Statistics_statisticsListenerAdded
  (JNIEnv *env, jobject self, jobject listener, jlong native_ref, jboolean core_stat, jobject user_tg)
{
  jvalue args[] = {{.l = self}, {.l = listener}, {.j = native_ref}, {.z = core_stat}, {.l = user_tg}};
  forward(env, "statisticsListenerAdded", "(" STATISTICS LISTENER "JZ" GROUP ")V", args);
}

JNIEXPORT void JNICALL Java_com_daldario_statserver_statistics_Statistics_statisticsListenerRemoved
  (JNIEnv *env, jobject self, jobject listener, jlong native_ref, jboolean core, jobject user_tg)
{
  jvalue args[] = {{.l = self}, {.l = listener}, {.j = native_ref}, {.z = core}, {.l = user_tg}};
  forward(env, "statisticsListenerRemoved", "(" STATISTICS LISTENER "JZ" GROUP ")V", args);
}

JNIEXPORT void JNICALL Java_com_daldario_statserver_statistics_Statistics_statisticsChanged
  (JNIEnv *env, jobject self, jlong native_ref, jboolean core, jobject value, jobject user_tg)
{
  jvalue args[] = {{.l = self}, {.j = native_ref}, {.z = core}, {.l = value}, {.l = user_tg}};
  forward(env, "statisticsChanged", "(" STATISTICS "JZ" OBJECT GROUP ")V", args);
}

JNIEXPORT void JNICALL Java_com_daldario_statserver_statistics_Statistics_onNewSampleInt
  (JNIEnv *env, jobject self, jlong native_ref, jobject value, jobject user_tg)
{
  jvalue args[] = {{.l = self}, {.j = native_ref}, {.l = value}, {.l = user_tg}};
  forward(env, "onNewSampleInt", "(" STATISTICS "J" OBJECT GROUP ")V", args);
}

JNIEXPORT void JNICALL Java_com_daldario_statserver_statistics_Statistics_statisticsCloseConfirmed
  (JNIEnv *env, jobject self, jlong native_ref)
{
  jvalue args[] = {{.l = self}, {.j = native_ref}};
  forward(env, "statisticsCloseConfirmed", "(" STATISTICS "J)V", args);
}

JNIEXPORT jobjectArray JNICALL Java_com_daldario_statserver_statistics_Statistics_getSamplesInt
  (JNIEnv *env, jobject self, jlong native_ref)
{
  jvalue args[] = {{.l = self}, {.j = native_ref}};
  return (jobjectArray) forward(env, "getSamplesInt", "(" STATISTICS "J)[" OBJECT, args);
}

JNIEXPORT void JNICALL Java_com_daldario_statserver_extensibility_Extension_logInt__JLjava_lang_String_2Ljava_lang_ThreadGroup_2
  (JNIEnv *env, jobject self, jlong native_ref, jstring message, jobject tg)
{
  jvalue args[] = {{.l = self}, {.j = native_ref}, {.l = message}, {.l = tg}};
  forward(env, "logInt", "(" EXTENSION "J" STRING GROUP ")V", args);
}

JNIEXPORT void JNICALL Java_com_daldario_statserver_extensibility_Extension_logInt__JLjava_lang_String_2Ljava_lang_Throwable_2Ljava_lang_ThreadGroup_2
  (JNIEnv *env, jobject self, jlong native_ref, jstring message, jthrowable ex, jobject tg)
{
  jvalue args[] = {{.l = self}, {.j = native_ref}, {.l = message}, {.l = ex}, {.l = tg}};
  forward(env, "logInt", "(" EXTENSION "J" STRING THROWABLE GROUP ")V", args);
}

JNIEXPORT void JNICALL Java_com_daldario_statserver_datastream_UnicastDataStream_sendDataInt
  (JNIEnv *env, jobject self, jbyteArray bytes, jlong native_ref)
{
  jvalue args[] = {{.l = self}, {.l = bytes}, {.j = native_ref}};
  forward(env, "sendDataInt", "(" UNICAST "[BJ)V", args);
}

JNIEXPORT void JNICALL Java_com_daldario_statserver_datastream_UnicastDataStream_closeInt
  (JNIEnv *env, jobject self, jlong native_ref)
{
  jvalue args[] = {{.l = self}, {.j = native_ref}};
  forward(env, "closeInt", "(" UNICAST "J)V", args);
}

JNIEXPORT void JNICALL Java_com_daldario_statserver_datastream_BroadcastDataStream_addConsumerInt
  (JNIEnv *env, jobject self, jobject consumer, jlong native_ref, jobject group)
{
  jvalue args[] = {{.l = self}, {.l = consumer}, {.j = native_ref}, {.l = group}};
  forward(env, "addConsumerInt", "(" BROADCAST CONSUMER "J" GROUP ")V", args);
}

JNIEXPORT void JNICALL Java_com_daldario_statserver_datastream_BroadcastDataStream_removeConsumerInt
  (JNIEnv *env, jobject self, jobject consumer, jlong native_ref, jobject group)
{
  jvalue args[] = {{.l = self}, {.l = consumer}, {.j = native_ref}, {.l = group}};
  forward(env, "removeConsumerInt", "(" BROADCAST CONSUMER "J" GROUP ")V", args);
}
