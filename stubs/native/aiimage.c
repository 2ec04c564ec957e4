/*
 * Stand-in for the native library "aiimage" that org.cyvirix.aiimage.AIImageProcess and
 * AIToolProcess load: the maker's library sends pictures to its AI servers, which are not
 * rebuilt. This one answers every *_jni call in the form the Java code parses, and does the work
 * itself, plainly, on this machine:
 *  - an effect (AIImageProcess) is the submitted picture posterized, toned sepia or turned to a
 *    pencil-like grey, chosen by the effect's type name;
 *  - an inpaint (AIToolProcess) fills the masked pixels (the mask's painted ones: neither
 *    transparent nor black) from the pixels around them, ring by ring from the hole's edge inwards;
 *  - a face mesh finds no faces.
 * Files are read here; pictures are decoded and encoded through the platform's own BitmapFactory
 * and Bitmap, called back over JNI; the pixel work is done here. Every request completes at once, so its first
 * status is "OK". Requests are kept in memory: an id from an earlier run is unknown (code 1012,
 * the server's "no such upload"), and the Java code then starts over.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Result codes: 0 success, negative a local failure, 1000 and up a server's answer. */
#define OK 0
#define ERR_FILE -101
#define ERR_IMAGE -103
#define ERR_UNKNOWN_ID 1012

enum kind { UPLOAD, EFFECT, INPAINT, FACEMESH };

struct request {
    int used;
    char id[32];
    enum kind kind;
    char type[64];
    char *image_path;     /* the picture, as a file ... */
    jbyte *image_bytes;   /* ... or as the encoded result of an earlier inpaint */
    jsize image_length;
    char *mask_path;
    jbyte *result_bytes;  /* an inpaint's result, the source of the next inpaint on it */
    jsize result_length;
};

#define MAX_REQUESTS 64
static struct request requests[MAX_REQUESTS];
static int next_request;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static char *copy_string(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static int file_readable(const char *path) {
    FILE *f = path ? fopen(path, "rb") : NULL;
    if (f == NULL) return 0;
    fclose(f);
    return 1;
}

static void clear_request(struct request *r) {
    free(r->image_path);
    free(r->image_bytes);
    free(r->mask_path);
    free(r->result_bytes);
    memset(r, 0, sizeof *r);
}

/* Takes the next slot, dropping the oldest request when all are used. Called with lock held. */
static struct request *new_request(enum kind kind) {
    static int counter;
    struct request *r = &requests[next_request];
    next_request = (next_request + 1) % MAX_REQUESTS;
    clear_request(r);
    r->used = 1;
    r->kind = kind;
    snprintf(r->id, sizeof r->id, "local-%d", ++counter);
    return r;
}

/* Called with lock held. */
static struct request *find_request(JNIEnv *env, jstring id) {
    struct request *found = NULL;
    if (id == NULL) return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, id, NULL);
    for (int i = 0; i < MAX_REQUESTS; i++) {
        if (requests[i].used && strcmp(requests[i].id, chars) == 0) found = &requests[i];
    }
    (*env)->ReleaseStringUTFChars(env, id, chars);
    return found;
}

static jstring answer(JNIEnv *env, const char *json) {
    return (*env)->NewStringUTF(env, json);
}

static jstring answer_code(JNIEnv *env, int code) {
    char json[32];
    snprintf(json, sizeof json, "{\"result\":%d}", code);
    return answer(env, json);
}

static jstring answer_id(JNIEnv *env, const char *name, const char *id) {
    char json[96];
    snprintf(json, sizeof json, "{\"result\":0,\"%s\":\"%s\"}", name, id);
    return answer(env, json);
}

/* ---- Pictures, through the platform's BitmapFactory and Bitmap ---- */

static int failed(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

/* The whole file, in a new buffer; NULL when it can't be read. */
static jbyte *read_file(const char *path, jsize *length) {
    FILE *f = path ? fopen(path, "rb") : NULL;
    if (f == NULL) return NULL;
    jbyte *bytes = NULL;
    long size = fseek(f, 0, SEEK_END) == 0 ? ftell(f) : -1;
    if (size > 0 && fseek(f, 0, SEEK_SET) == 0) {
        bytes = malloc(size);
        if (fread(bytes, 1, size, f) != (size_t) size) {
            free(bytes);
            bytes = NULL;
        }
    }
    fclose(f);
    *length = (jsize) size;
    return bytes;
}

/* Decodes an encoded picture (JPEG, PNG ...); NULL when it can't. */
static jobject decode(JNIEnv *env, const jbyte *bytes, jsize length) {
    if (bytes == NULL) return NULL;
    jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
    if (failed(env)) return NULL;
    jmethodID decode_bytes = (*env)->GetStaticMethodID(env, factory, "decodeByteArray",
            "([BII)Landroid/graphics/Bitmap;");
    jbyteArray array = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, array, 0, length, bytes);
    jobject bitmap = (*env)->CallStaticObjectMethod(env, factory, decode_bytes, array, 0, length);
    return failed(env) ? NULL : bitmap;
}

/* Decodes a file; NULL when it can't. */
static jobject decode_file(JNIEnv *env, const char *path) {
    jsize length;
    jbyte *bytes = read_file(path, &length);
    jobject bitmap = decode(env, bytes, length);
    free(bytes);
    return bitmap;
}

/* The bitmap's ARGB pixels, row by row, in a new buffer; NULL when it can't. */
static jint *read_pixels(JNIEnv *env, jobject bitmap, int *width, int *height) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    *width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    *height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    if (failed(env) || *width <= 0 || *height <= 0) return NULL;
    jsize count = *width * *height;
    jintArray array = (*env)->NewIntArray(env, count);
    if (failed(env)) return NULL;
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
            array, 0, *width, 0, 0, *width, *height);
    if (failed(env)) return NULL;
    jint *pixels = malloc(sizeof(jint) * count);
    (*env)->GetIntArrayRegion(env, array, 0, count, pixels);
    return pixels;
}

/* The pixels as a JPEG; NULL when it can't. */
static jbyteArray encode(JNIEnv *env, const jint *pixels, int width, int height) {
    jsize count = width * height;
    jintArray array = (*env)->NewIntArray(env, count);
    (*env)->SetIntArrayRegion(env, array, 0, count, pixels);
    jclass bitmap_class = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass config_class = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jclass format_class = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jclass stream_class = (*env)->FindClass(env, "java/io/ByteArrayOutputStream");
    if (failed(env)) return NULL;
    jobject argb = (*env)->GetStaticObjectField(env, config_class,
            (*env)->GetStaticFieldID(env, config_class, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jobject jpeg = (*env)->GetStaticObjectField(env, format_class,
            (*env)->GetStaticFieldID(env, format_class, "JPEG", "Landroid/graphics/Bitmap$CompressFormat;"));
    jobject bitmap = (*env)->CallStaticObjectMethod(env, bitmap_class,
            (*env)->GetStaticMethodID(env, bitmap_class, "createBitmap",
                    "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"),
            array, width, height, argb);
    if (failed(env)) return NULL;
    jobject stream = (*env)->NewObject(env, stream_class,
            (*env)->GetMethodID(env, stream_class, "<init>", "()V"));
    (*env)->CallBooleanMethod(env, bitmap, (*env)->GetMethodID(env, bitmap_class, "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"), jpeg, 90, stream);
    if (failed(env)) return NULL;
    jbyteArray bytes = (*env)->CallObjectMethod(env, stream,
            (*env)->GetMethodID(env, stream_class, "toByteArray", "()[B"));
    return failed(env) ? NULL : bytes;
}

/* ---- The work ---- */

#define A(p) (((p) >> 24) & 0xff)
#define R(p) (((p) >> 16) & 0xff)
#define G(p) (((p) >> 8) & 0xff)
#define B(p) ((p) & 0xff)
#define ARGB(a, r, g, b) ((jint) (((unsigned) (a) << 24) | ((r) << 16) | ((g) << 8) | (b)))

static int clamp(int v) {
    return v < 0 ? 0 : v > 255 ? 255 : v;
}

/* One of three looks, picked by the type name, so that different effects differ. */
static void apply_effect(jint *pixels, int count, const char *type) {
    unsigned hash = 0;
    for (const char *c = type; *c; c++) hash = hash * 31 + (unsigned char) *c;
    for (int i = 0; i < count; i++) {
        jint p = pixels[i];
        int r = R(p), g = G(p), b = B(p);
        int grey = (r * 30 + g * 59 + b * 11) / 100;
        switch (hash % 3) {
        case 0: /* posterized: four levels a channel */
            r = r / 64 * 85; g = g / 64 * 85; b = b / 64 * 85;
            break;
        case 1: /* sepia */
            r = clamp(grey + 40); g = clamp(grey + 20); b = clamp(grey - 20);
            break;
        default: /* pencil: grey, lightened and with more contrast */
            r = g = b = clamp((grey - 128) * 3 / 2 + 160);
            break;
        }
        pixels[i] = ARGB(A(p), r, g, b);
    }
}

/*
 * Fills the pixels under the mask (scaled to the picture) from their unmasked neighbours: each
 * pass gives every hole pixel next to known pixels their average, until no hole is left.
 */
static void inpaint(jint *pixels, int width, int height, const jint *mask, int mask_width, int mask_height) {
    unsigned char *hole = calloc((size_t) width * height, 1);
    int holes = 0;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            jint m = mask[(long) y * mask_height / height * mask_width + (long) x * mask_width / width];
            int visible = A(m) > 0 && (R(m) >= 16 || G(m) >= 16 || B(m) >= 16);
            if (visible) {
                hole[y * width + x] = 1;
                holes++;
            }
        }
    }
    static const int dx[] = {1, -1, 0, 0}, dy[] = {0, 0, 1, -1};
    while (holes > 0) {
        int filled = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (hole[y * width + x] != 1) continue;
                int n = 0, r = 0, g = 0, b = 0;
                for (int k = 0; k < 4; k++) {
                    int nx = x + dx[k], ny = y + dy[k];
                    if (nx < 0 || ny < 0 || nx >= width || ny >= height || hole[ny * width + nx] == 1) continue;
                    /* 2 marks a pixel filled in this pass: it counts as known from the next. */
                    if (hole[ny * width + nx] == 2) continue;
                    jint p = pixels[ny * width + nx];
                    r += R(p); g += G(p); b += B(p); n++;
                }
                if (n > 0) {
                    pixels[y * width + x] = ARGB(255, r / n, g / n, b / n);
                    hole[y * width + x] = 2;
                    filled++;
                }
            }
        }
        if (filled == 0) break; /* all masked: nothing to fill from */
        for (int i = 0; i < width * height; i++) {
            if (hole[i] == 2) hole[i] = 0;
        }
        holes -= filled;
    }
    free(hole);
}

/* The result picture of an effect or inpaint request, encoded; sets *code. */
static jbyteArray process(JNIEnv *env, struct request *r, int *code) {
    *code = ERR_IMAGE;
    jobject bitmap = r->image_path ? decode_file(env, r->image_path) : decode(env, r->image_bytes, r->image_length);
    if (bitmap == NULL) return NULL;
    int width, height;
    jint *pixels = read_pixels(env, bitmap, &width, &height);
    if (pixels == NULL) return NULL;
    if (r->kind == EFFECT) {
        apply_effect(pixels, width * height, r->type);
    } else {
        jobject mask_bitmap = decode_file(env, r->mask_path);
        int mask_width, mask_height;
        jint *mask = mask_bitmap ? read_pixels(env, mask_bitmap, &mask_width, &mask_height) : NULL;
        if (mask == NULL) {
            free(pixels);
            return NULL;
        }
        inpaint(pixels, width, height, mask, mask_width, mask_height);
        free(mask);
    }
    jbyteArray bytes = encode(env, pixels, width, height);
    free(pixels);
    if (bytes != NULL) *code = OK;
    return bytes;
}

/* ---- Calls shared by both classes ---- */

static jstring status(JNIEnv *env, jstring id) {
    pthread_mutex_lock(&lock);
    struct request *r = find_request(env, id);
    pthread_mutex_unlock(&lock);
    return r ? answer(env, "{\"result\":0,\"status\":\"OK\"}") : answer_code(env, ERR_UNKNOWN_ID);
}

static jbyteArray processed(JNIEnv *env, jstring id, jobject result) {
    int code = ERR_UNKNOWN_ID;
    jbyteArray bytes = NULL;
    pthread_mutex_lock(&lock);
    struct request *r = find_request(env, id);
    if (r != NULL && (r->kind == EFFECT || r->kind == INPAINT)) {
        bytes = process(env, r, &code);
        if (bytes != NULL && r->kind == INPAINT) {
            /* Kept: a next inpaint on this id starts from this result. */
            r->result_length = (*env)->GetArrayLength(env, bytes);
            r->result_bytes = malloc(r->result_length);
            (*env)->GetByteArrayRegion(env, bytes, 0, r->result_length, r->result_bytes);
        }
    }
    pthread_mutex_unlock(&lock);
    jclass cls = (*env)->GetObjectClass(env, result);
    (*env)->SetIntField(env, result, (*env)->GetFieldID(env, cls, "error", "I"), code);
    return bytes;
}

static jstring cancel(JNIEnv *env, jstring id) {
    pthread_mutex_lock(&lock);
    struct request *r = find_request(env, id);
    if (r != NULL) clear_request(r);
    pthread_mutex_unlock(&lock);
    return answer_code(env, OK);
}

/* ---- org.cyvirix.aiimage.AIImageProcess ---- */

/* There is no server: the work is done here, whatever the base address. */
JNIEXPORT void JNICALL
Java_org_cyvirix_aiimage_AIImageProcess_update_1base_1url_1jni(JNIEnv *env, jobject self, jstring url) {
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1process_1jni(JNIEnv *env, jobject self,
        jobject context, jstring type, jstring image_path) {
    char *path = copy_string(env, image_path);
    char *type_name = copy_string(env, type);
    if (!file_readable(path) || type_name == NULL) {
        free(path);
        free(type_name);
        return answer_code(env, ERR_FILE);
    }
    pthread_mutex_lock(&lock);
    struct request *r = new_request(EFFECT);
    r->image_path = path;
    snprintf(r->type, sizeof r->type, "%s", type_name);
    jstring json = answer_id(env, "id", r->id);
    pthread_mutex_unlock(&lock);
    free(type_name);
    return json;
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1status_1jni(JNIEnv *env, jobject self, jstring id) {
    return status(env, id);
}

JNIEXPORT jbyteArray JNICALL
Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1processed_1jni(JNIEnv *env, jobject self,
        jstring id, jobject result) {
    return processed(env, id, result);
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1cancel_1jni(JNIEnv *env, jobject self, jstring id) {
    return cancel(env, id);
}

/* ---- org.cyvirix.aiimage.AIToolProcess ---- */

JNIEXPORT void JNICALL
Java_org_cyvirix_aiimage_AIToolProcess_update_1base_1url_1jni(JNIEnv *env, jobject self, jstring url) {
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIToolProcess_request_1image_1upload_1jni(JNIEnv *env, jobject self,
        jobject context, jstring image_path) {
    char *path = copy_string(env, image_path);
    if (!file_readable(path)) {
        free(path);
        return answer_code(env, ERR_FILE);
    }
    pthread_mutex_lock(&lock);
    struct request *r = new_request(UPLOAD);
    r->image_path = path;
    jstring json = answer_id(env, "uuid", r->id);
    pthread_mutex_unlock(&lock);
    return json;
}

/*
 * A new request on an uploaded picture, or on an earlier inpaint's result; NULL when the id is
 * unknown. Called with lock held.
 */
static struct request *request_on(JNIEnv *env, jstring uuid, enum kind kind) {
    struct request *source = find_request(env, uuid);
    if (source == NULL || (source->kind == INPAINT && source->result_bytes == NULL)
            || source->kind == EFFECT || source->kind == FACEMESH) {
        return NULL;
    }
    char *path = source->image_path ? strdup(source->image_path) : NULL;
    jbyte *bytes = NULL;
    jsize length = 0;
    if (source->kind == INPAINT) {
        length = source->result_length;
        bytes = malloc(length);
        memcpy(bytes, source->result_bytes, length);
        free(path);
        path = NULL;
    }
    struct request *r = new_request(kind);
    r->image_path = path;
    r->image_bytes = bytes;
    r->image_length = length;
    return r;
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIToolProcess_request_1image_1inpaint_1jni(JNIEnv *env, jobject self,
        jobject context, jstring uuid, jstring mask_path) {
    char *mask = copy_string(env, mask_path);
    if (!file_readable(mask)) {
        free(mask);
        return answer_code(env, ERR_FILE);
    }
    pthread_mutex_lock(&lock);
    struct request *r = request_on(env, uuid, INPAINT);
    jstring json;
    if (r != NULL) {
        r->mask_path = mask;
        json = answer_id(env, "id", r->id);
    } else {
        free(mask);
        json = answer_code(env, ERR_UNKNOWN_ID);
    }
    pthread_mutex_unlock(&lock);
    return json;
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIToolProcess_request_1image_1facemesh_1jni(JNIEnv *env, jobject self,
        jobject context, jstring uuid) {
    pthread_mutex_lock(&lock);
    struct request *r = request_on(env, uuid, FACEMESH);
    jstring json = r ? answer_id(env, "id", r->id) : answer_code(env, ERR_UNKNOWN_ID);
    pthread_mutex_unlock(&lock);
    return json;
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIToolProcess_request_1image_1status_1jni(JNIEnv *env, jobject self, jstring id) {
    return status(env, id);
}

JNIEXPORT jbyteArray JNICALL
Java_org_cyvirix_aiimage_AIToolProcess_request_1image_1processed_1jni(JNIEnv *env, jobject self,
        jstring id, jobject result) {
    return processed(env, id, result);
}

/* A face mesh's data: no face is found, since no face detection is rebuilt. */
JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIToolProcess_request_1image_1result_1jni(JNIEnv *env, jobject self, jstring id) {
    pthread_mutex_lock(&lock);
    struct request *r = find_request(env, id);
    int known = r != NULL && r->kind == FACEMESH;
    pthread_mutex_unlock(&lock);
    return known ? answer(env, "{\"result\":0,\"data\":\"{\\\"faces\\\":[]}\"}") : answer_code(env, ERR_UNKNOWN_ID);
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIToolProcess_request_1image_1cancel_1jni(JNIEnv *env, jobject self, jstring id) {
    return cancel(env, id);
}
