/*
 * Stand-in for the native library "effect" (libeffect.so, loaded by com.renlenex.effects.EffectsWrapper).
 * Holds only the natives the app's oil-painting job reaches: effect instance ids and their interrupt
 * flags, native buffers, the Bitmap-to-buffer copy and the oil-painting filter with its context.
 * Buffers hold RGBA bytes, not premultiplied. Bitmaps are read through their Java methods (no
 * libjnigraphics on the host).
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_renlenex_effects_EffectsWrapper_##name
#define MAX_IDS 256
#define LEVELS 20 /* intensity levels of the oil-paint histogram */

static int used[MAX_IDS];
static int interrupted[MAX_IDS];

static int is_interrupted(int id) {
    return id >= 0 && id < MAX_IDS && __atomic_load_n(&interrupted[id], __ATOMIC_RELAXED);
}

JNIEXPORT void JNICALL FN(initInterruptFlags)(JNIEnv *env, jclass cls) {
    memset(used, 0, sizeof used);
    memset(interrupted, 0, sizeof interrupted);
}

/* A free id with its flag cleared, or -1 when all are taken; the Java side serialises obtain/release. */
JNIEXPORT jint JNICALL FN(obtainEffectInstanceIdentifier)(JNIEnv *env, jclass cls) {
    for (int id = 0; id < MAX_IDS; id++) {
        if (!used[id]) {
            used[id] = 1;
            __atomic_store_n(&interrupted[id], 0, __ATOMIC_RELAXED);
            return id;
        }
    }
    return -1;
}

JNIEXPORT void JNICALL FN(releaseEffectInstanceIdentifier)(JNIEnv *env, jclass cls, jint id) {
    if (id >= 0 && id < MAX_IDS) used[id] = 0;
}

JNIEXPORT void JNICALL FN(interruptEffectInstance)(JNIEnv *env, jclass cls, jint id) {
    if (id >= 0 && id < MAX_IDS) __atomic_store_n(&interrupted[id], 1, __ATOMIC_RELAXED);
}

JNIEXPORT jboolean JNICALL FN(isInterrupted)(JNIEnv *env, jclass cls, jint id) {
    return is_interrupted(id) ? JNI_TRUE : JNI_FALSE;
}

/* Zero-filled native memory wrapped in a direct ByteBuffer; freeNativeBuffer releases it. */
JNIEXPORT jobject JNICALL FN(allocNativeBuffer)(JNIEnv *env, jclass cls, jlong capacity) {
    void *memory = calloc(capacity > 0 ? (size_t) capacity : 1, 1);
    if (!memory) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "allocNativeBuffer");
        return NULL;
    }
    return (*env)->NewDirectByteBuffer(env, memory, capacity);
}

JNIEXPORT void JNICALL FN(freeNativeBuffer)(JNIEnv *env, jclass cls, jobject buffer) {
    if (buffer) free((*env)->GetDirectBufferAddress(env, buffer));
}

/* Bitmap.getPixels gives non-premultiplied ARGB ints; they are stored as RGBA bytes. */
JNIEXPORT void JNICALL FN(unpremultiplyBitmapToBuffer)(JNIEnv *env, jclass cls, jobject bitmap, jobject buffer) {
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jint w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    jint h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    unsigned char *dst = (*env)->GetDirectBufferAddress(env, buffer);
    if (!dst || (*env)->GetDirectBufferCapacity(env, buffer) < (jlong) w * h * 4) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "buffer too small");
        return;
    }
    jintArray pixels = (*env)->NewIntArray(env, w * h);
    if (!pixels) return;
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V"),
                           pixels, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env)) return;
    jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jint i = 0; i < w * h; i++) {
        uint32_t c = (uint32_t) argb[i];
        dst[4 * i] = c >> 16;
        dst[4 * i + 1] = c >> 8;
        dst[4 * i + 2] = c;
        dst[4 * i + 3] = c >> 24;
    }
    (*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);
    (*env)->DeleteLocalRef(env, pixels);
}

/* Per-effect-instance scratch memory, reused from one render to the next. */
typedef struct {
    float *scratch;
    size_t capacity;
} OilContext;

JNIEXPORT jlong JNICALL FN(oilpaintingContextCreate)(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(OilContext));
}

JNIEXPORT jboolean JNICALL FN(oilpaintingContextDelete)(JNIEnv *env, jclass cls, jlong handle) {
    OilContext *ctx = (OilContext *) (intptr_t) handle;
    if (!ctx) return JNI_FALSE;
    free(ctx->scratch);
    free(ctx);
    return JNI_TRUE;
}

/* Separable Gaussian blur of a w x h float plane in place (tmp: w * h floats); 0 when interrupted. */
static int gauss(float *plane, float *tmp, int w, int h, float sigma, int id) {
    if (sigma < 0.3f) return 1;
    int r = (int) ceilf(3 * sigma);
    float kernel[2 * r + 1], sum = 0;
    for (int k = -r; k <= r; k++) sum += kernel[k + r] = expf(-k * k / (2 * sigma * sigma));
    for (int k = 0; k <= 2 * r; k++) kernel[k] /= sum;
    for (int pass = 0; pass < 2; pass++) {
        float *src = pass ? tmp : plane, *dst = pass ? plane : tmp;
        for (int y = 0; y < h; y++) {
            if (is_interrupted(id)) return 0;
            for (int x = 0; x < w; x++) {
                float acc = 0;
                for (int k = -r; k <= r; k++) {
                    int sx = pass ? x : x + k, sy = pass ? y + k : y;
                    sx = sx < 0 ? 0 : sx >= w ? w - 1 : sx;
                    sy = sy < 0 ? 0 : sy >= h ? h - 1 : sy;
                    acc += kernel[k + r] * src[sy * w + sx];
                }
                dst[y * w + x] = acc;
            }
        }
    }
    return 1;
}

/*
 * Oil painting (argument order of the call site OilPainting.applyAsync): every output pixel takes the
 * mean colour of the most frequent of LEVELS intensity levels among the source pixels within `radius`
 * of it. Samples are weighted by a Gaussian of their distance (sigma_d; 0 weighs all alike) and only
 * taken inside a double wedge of half-angle max_angle (degrees; 90 and more: the whole disc) around
 * the local stroke direction. That direction runs along the edges: the minor eigenvector of the
 * structure tensor built from gradients at scale sigma_g and smoothed with sigma_t. A radius under
 * 0.5 copies the image. Output pixels map to source pixels by the size ratio. The work stops when
 * instance `id` is interrupted, leaving the rows not reached as they were.
 */
JNIEXPORT void JNICALL FN(oilpainting)(JNIEnv *env, jclass cls, jobject input, jobject output, jint w, jint h,
                                       jint outW, jint outH, jfloat sigma_d, jfloat sigma_t, jfloat max_angle,
                                       jfloat sigma_g, jfloat radius, jlong handle, jboolean preserveAlpha, jint id) {
    const unsigned char *src = (*env)->GetDirectBufferAddress(env, input);
    unsigned char *dst = (*env)->GetDirectBufferAddress(env, output);
    OilContext *ctx = (OilContext *) (intptr_t) handle;
    if (!src || !dst || !ctx || w <= 0 || h <= 0 || outW <= 0 || outH <= 0
        || (*env)->GetDirectBufferCapacity(env, input) < (jlong) w * h * 4
        || (*env)->GetDirectBufferCapacity(env, output) < (jlong) outW * outH * 4) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "oilpainting: bad buffers or context");
        return;
    }
    size_t n = (size_t) w * h;
    int r = (int) floorf(radius);
    if (radius < 0.5f) {
        for (int oy = 0; oy < outH && !is_interrupted(id); oy++)
            for (int ox = 0; ox < outW; ox++)
                memcpy(dst + 4 * ((size_t) oy * outW + ox), src + 4 * ((size_t) (oy * h / outH) * w + ox * w / outW), 4);
        return;
    }
    if (ctx->capacity < 5 * n) {
        free(ctx->scratch);
        ctx->scratch = malloc(5 * n * sizeof(float));
        ctx->capacity = ctx->scratch ? 5 * n : 0;
        if (!ctx->scratch) {
            (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "oilpainting");
            return;
        }
    }
    float *lum = ctx->scratch, *tmp = lum + n, *exx = tmp + n, *exy = exx + n, *eyy = exy + n;
    for (size_t i = 0; i < n; i++)
        lum[i] = 0.299f * src[4 * i] + 0.587f * src[4 * i + 1] + 0.114f * src[4 * i + 2];
    if (!gauss(lum, tmp, w, h, sigma_g, id)) return;
    /* structure tensor from Sobel gradients of the smoothed luminance */
    for (int y = 0; y < h; y++) {
        int ym = y > 0 ? y - 1 : 0, yp = y < h - 1 ? y + 1 : y;
        for (int x = 0; x < w; x++) {
            int xm = x > 0 ? x - 1 : 0, xp = x < w - 1 ? x + 1 : x;
            float gx = lum[ym * w + xp] + 2 * lum[y * w + xp] + lum[yp * w + xp]
                       - lum[ym * w + xm] - 2 * lum[y * w + xm] - lum[yp * w + xm];
            float gy = lum[yp * w + xm] + 2 * lum[yp * w + x] + lum[yp * w + xp]
                       - lum[ym * w + xm] - 2 * lum[ym * w + x] - lum[ym * w + xp];
            exx[y * w + x] = gx * gx;
            exy[y * w + x] = gx * gy;
            eyy[y * w + x] = gy * gy;
        }
    }
    if (!gauss(exx, tmp, w, h, sigma_t, id) || !gauss(exy, tmp, w, h, sigma_t, id) || !gauss(eyy, tmp, w, h, sigma_t, id))
        return;
    /* stroke direction (tx, ty), kept in exx/exy: the gradient direction turned by 90 degrees */
    for (size_t i = 0; i < n; i++) {
        float theta = 0.5f * atan2f(2 * exy[i], exx[i] - eyy[i]);
        exx[i] = -sinf(theta);
        exy[i] = cosf(theta);
    }
    /* intensity level of every source pixel, kept in lum */
    for (size_t i = 0; i < n; i++)
        lum[i] = (float) ((int) ((0.299f * src[4 * i] + 0.587f * src[4 * i + 1] + 0.114f * src[4 * i + 2]) * LEVELS / 256));
    /* Gaussian distance weights of the disc, 0 outside it */
    int side = 2 * r + 1;
    float *table = malloc(sizeof(float) * side * side);
    if (!table) return;
    for (int dy = -r; dy <= r; dy++)
        for (int dx = -r; dx <= r; dx++)
            table[(dy + r) * side + dx + r] = dx * dx + dy * dy > radius * radius ? 0
                    : sigma_d > 0 ? expf(-(dx * dx + dy * dy) / (2 * sigma_d * sigma_d)) : 1;
    float slope = max_angle >= 90 ? -1 : tanf(max_angle * (float) M_PI / 180);
    for (int oy = 0; oy < outH; oy++) {
        if (is_interrupted(id)) break;
        int cy = oy * h / outH;
        for (int ox = 0; ox < outW; ox++) {
            int cx = ox * w / outW;
            float tx = exx[cy * w + cx], ty = exy[cy * w + cx];
            float count[LEVELS] = {0}, sum[LEVELS][4] = {{0}};
            for (int dy = -r; dy <= r; dy++) {
                int sy = cy + dy < 0 ? 0 : cy + dy >= h ? h - 1 : cy + dy;
                for (int dx = -r; dx <= r; dx++) {
                    float wgt = table[(dy + r) * side + dx + r];
                    if (wgt == 0) continue;
                    if (slope >= 0 && fabsf(dy * tx - dx * ty) > 0.5f + slope * fabsf(dx * tx + dy * ty)) continue;
                    int sx = cx + dx < 0 ? 0 : cx + dx >= w ? w - 1 : cx + dx;
                    size_t s = (size_t) sy * w + sx;
                    int level = (int) lum[s];
                    count[level] += wgt;
                    for (int c = 0; c < 4; c++) sum[level][c] += wgt * src[4 * s + c];
                }
            }
            int best = 0;
            for (int l = 1; l < LEVELS; l++)
                if (count[l] > count[best]) best = l;
            unsigned char *out = dst + 4 * ((size_t) oy * outW + ox);
            for (int c = 0; c < 4; c++) out[c] = (unsigned char) (sum[best][c] / count[best] + 0.5f);
            if (preserveAlpha) out[3] = src[4 * ((size_t) cy * w + cx) + 3];
        }
    }
    free(table);
}
