/*
 * Stand-in for libGDX 0.9.9's own native library (libgdx.so) on Linux aarch64, where libGDX ships
 * x86 builds only. It holds the native methods the game reaches: Matrix4 (math on column-major
 * 4x4 float arrays), BufferUtils (direct buffer memory and copies) and Gdx2DPixmap (decoded images).
 * Written from the Java callers; image decoding (PNG, JPEG) is handed to Debian's stb_image.
 * pom.xml builds it into the build output as libgdx.so on aarch64 only.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <stb_image.h>

/* ---- Matrix4: m[col * 4 + row] ---- */

#define M(m, row, col) (m)[(col) * 4 + (row)]

/* a = a * b */
JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_mul(JNIEnv *env, jclass c, jfloatArray ja, jfloatArray jb) {
	float *a = (*env)->GetPrimitiveArrayCritical(env, ja, 0);
	float *b = (*env)->GetPrimitiveArrayCritical(env, jb, 0);
	float r[16];
	for (int row = 0; row < 4; row++)
		for (int col = 0; col < 4; col++) {
			float s = 0;
			for (int k = 0; k < 4; k++)
				s += M(a, row, k) * M(b, k, col);
			M(r, row, col) = s;
		}
	memcpy(a, r, sizeof(r));
	(*env)->ReleasePrimitiveArrayCritical(env, jb, b, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, ja, a, 0);
}

/* numVecs points of 3 floats, stride floats apart from offset, each multiplied and divided by w */
JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_prj___3F_3FIII(JNIEnv *env, jclass c, jfloatArray jm, jfloatArray jv,
		jint offset, jint numVecs, jint stride) {
	float *m = (*env)->GetPrimitiveArrayCritical(env, jm, 0);
	float *vecs = (*env)->GetPrimitiveArrayCritical(env, jv, 0);
	for (int i = 0; i < numVecs; i++) {
		float *v = vecs + offset + i * stride;
		float x = v[0], y = v[1], z = v[2];
		float w = M(m, 3, 0) * x + M(m, 3, 1) * y + M(m, 3, 2) * z + M(m, 3, 3);
		for (int row = 0; row < 3; row++)
			v[row] = (M(m, row, 0) * x + M(m, row, 1) * y + M(m, row, 2) * z + M(m, row, 3)) / w;
	}
	(*env)->ReleasePrimitiveArrayCritical(env, jv, vecs, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, jm, m, 0);
}

/* Gauss-Jordan elimination; leaves the matrix as it was and answers false when it has no inverse. */
JNIEXPORT jboolean JNICALL Java_com_badlogic_gdx_math_Matrix4_inv(JNIEnv *env, jclass c, jfloatArray values) {
	double a[4][8];
	float *m = (*env)->GetPrimitiveArrayCritical(env, values, 0);
	int ok = 1;
	for (int r = 0; r < 4; r++)
		for (int col = 0; col < 4; col++) {
			a[r][col] = M(m, r, col);
			a[r][col + 4] = r == col;
		}
	for (int col = 0; col < 4 && ok; col++) {
		int p = col;
		for (int r = col + 1; r < 4; r++)
			if (fabs(a[r][col]) > fabs(a[p][col])) p = r;
		if (a[p][col] == 0) {
			ok = 0;
			break;
		}
		for (int k = 0; k < 8; k++) { double t = a[col][k]; a[col][k] = a[p][k]; a[p][k] = t; }
		double d = a[col][col];
		for (int k = 0; k < 8; k++) a[col][k] /= d;
		for (int r = 0; r < 4; r++)
			if (r != col) {
				double f = a[r][col];
				for (int k = 0; k < 8; k++) a[r][k] -= f * a[col][k];
			}
	}
	if (ok)
		for (int r = 0; r < 4; r++)
			for (int col = 0; col < 4; col++)
				M(m, r, col) = (float)a[r][col + 4];
	(*env)->ReleasePrimitiveArrayCritical(env, values, m, 0);
	return ok ? JNI_TRUE : JNI_FALSE;
}

/* ---- BufferUtils ---- */

JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_freeMemory(JNIEnv *env, jclass c, jobject buffer) {
	free((*env)->GetDirectBufferAddress(env, buffer));
}

JNIEXPORT jobject JNICALL Java_com_badlogic_gdx_utils_BufferUtils_newDisposableByteBuffer(JNIEnv *env, jclass c, jint numBytes) {
	return (*env)->NewDirectByteBuffer(env, calloc(numBytes > 0 ? numBytes : 1, 1), numBytes);
}

/* numFloats floats from src[offset] to the start of dst */
JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_copyJni___3FLjava_nio_Buffer_2II(JNIEnv *env, jclass c,
		jfloatArray src, jobject dst, jint numFloats, jint offset) {
	char *d = (*env)->GetDirectBufferAddress(env, dst);
	float *s = (*env)->GetPrimitiveArrayCritical(env, src, 0);
	memcpy(d, s + offset, numFloats * 4);
	(*env)->ReleasePrimitiveArrayCritical(env, src, s, 0);
}

/* ---- Gdx2DPixmap: formats 1 alpha, 2 luminance alpha, 3 RGB888, 4 RGBA8888 are 1 to 4 bytes a pixel,
   as stb_image gives them; 0 asks for the file's own ---- */

typedef struct {
	int width, height, format;
	unsigned char *pixels;
} pixmap;

static const char *failure = "";

JNIEXPORT jobject JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_load(JNIEnv *env, jclass c, jlongArray nativeData,
		jbyteArray buffer, jint offset, jint len, jint requestedFormat) {
	int w, h, channels;
	if (requestedFormat > 4) {
		failure = "only formats 1 to 4 can be decoded";
		return NULL;
	}
	jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, 0);
	unsigned char *pixels = stbi_load_from_memory((unsigned char *)bytes + offset, len, &w, &h, &channels, requestedFormat);
	(*env)->ReleaseByteArrayElements(env, buffer, bytes, JNI_ABORT);
	if (!pixels) {
		failure = stbi_failure_reason();
		return NULL;
	}
	pixmap *p = malloc(sizeof(pixmap));
	p->width = w;
	p->height = h;
	p->format = requestedFormat ? requestedFormat : channels;
	p->pixels = pixels;
	jlong data[4] = { (jlong)(intptr_t)p, w, h, p->format };
	(*env)->SetLongArrayRegion(env, nativeData, 0, 4, data);
	return (*env)->NewDirectByteBuffer(env, pixels, (jlong)w * h * p->format);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_free(JNIEnv *env, jclass c, jlong ptr) {
	pixmap *p = (pixmap *)(intptr_t)ptr;
	stbi_image_free(p->pixels);
	free(p);
}

/* Blending and scaling only matter for drawing between pixmaps, which the game doesn't do. */
JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setBlend(JNIEnv *env, jclass c, jint value) {
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setScale(JNIEnv *env, jclass c, jint value) {
}

JNIEXPORT jstring JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_getFailureReason(JNIEnv *env, jclass c) {
	return (*env)->NewStringUTF(env, failure);
}
