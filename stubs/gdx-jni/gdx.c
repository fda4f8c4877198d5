/*
 * Stand-in for libGDX 0.9.9's own native library (libgdx.so) on Linux aarch64, where libGDX ships
 * x86 builds only. It holds the native methods the game reaches: Matrix4 (math on column-major
 * 4x4 float arrays), BufferUtils (direct buffer memory and copies) and Gdx2DPixmap (pixmaps).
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

static void mat_mul(float *a, const float *b) {
	float r[16];
	for (int row = 0; row < 4; row++)
		for (int col = 0; col < 4; col++) {
			float s = 0;
			for (int k = 0; k < 4; k++)
				s += M(a, row, k) * M(b, k, col);
			M(r, row, col) = s;
		}
	memcpy(a, r, sizeof(r));
}

/* mode 0: affine point, 1: projected point (divided by w), 2: rotation only */
static void mat_vec(const float *m, float *v, int mode) {
	float x = v[0], y = v[1], z = v[2];
	float t = mode == 2 ? 0 : 1;
	float w = mode == 1 ? M(m, 3, 0) * x + M(m, 3, 1) * y + M(m, 3, 2) * z + M(m, 3, 3) : 1;
	for (int row = 0; row < 3; row++)
		v[row] = (M(m, row, 0) * x + M(m, row, 1) * y + M(m, row, 2) * z + M(m, row, 3) * t) / w;
}

static float mat_det(const float *m) {
	double a[4][4], det = 1;
	for (int r = 0; r < 4; r++)
		for (int c = 0; c < 4; c++)
			a[r][c] = M(m, r, c);
	for (int c = 0; c < 4; c++) {
		int p = c;
		for (int r = c + 1; r < 4; r++)
			if (fabs(a[r][c]) > fabs(a[p][c])) p = r;
		if (a[p][c] == 0) return 0;
		if (p != c) {
			for (int k = 0; k < 4; k++) { double t = a[c][k]; a[c][k] = a[p][k]; a[p][k] = t; }
			det = -det;
		}
		det *= a[c][c];
		for (int r = c + 1; r < 4; r++) {
			double f = a[r][c] / a[c][c];
			for (int k = c; k < 4; k++) a[r][k] -= f * a[c][k];
		}
	}
	return (float)det;
}

/* Gauss-Jordan elimination; leaves m as it was and answers 0 when it has no inverse. */
static int mat_inv(float *m) {
	double a[4][8];
	for (int r = 0; r < 4; r++)
		for (int c = 0; c < 4; c++) {
			a[r][c] = M(m, r, c);
			a[r][c + 4] = r == c;
		}
	for (int c = 0; c < 4; c++) {
		int p = c;
		for (int r = c + 1; r < 4; r++)
			if (fabs(a[r][c]) > fabs(a[p][c])) p = r;
		if (a[p][c] == 0) return 0;
		for (int k = 0; k < 8; k++) { double t = a[c][k]; a[c][k] = a[p][k]; a[p][k] = t; }
		double d = a[c][c];
		for (int k = 0; k < 8; k++) a[c][k] /= d;
		for (int r = 0; r < 4; r++)
			if (r != c) {
				double f = a[r][c];
				for (int k = 0; k < 8; k++) a[r][k] -= f * a[c][k];
			}
	}
	for (int r = 0; r < 4; r++)
		for (int c = 0; c < 4; c++)
			M(m, r, c) = (float)a[r][c + 4];
	return 1;
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_mul(JNIEnv *env, jclass c, jfloatArray a, jfloatArray b) {
	float *ma = (*env)->GetPrimitiveArrayCritical(env, a, 0);
	float *mb = (*env)->GetPrimitiveArrayCritical(env, b, 0);
	mat_mul(ma, mb);
	(*env)->ReleasePrimitiveArrayCritical(env, b, mb, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, a, ma, 0);
}

static void vecs(JNIEnv *env, jfloatArray mat, jfloatArray vec, int offset, int num, int stride, int mode) {
	float *m = (*env)->GetPrimitiveArrayCritical(env, mat, 0);
	float *v = (*env)->GetPrimitiveArrayCritical(env, vec, 0);
	for (int i = 0; i < num; i++)
		mat_vec(m, v + offset + i * stride, mode);
	(*env)->ReleasePrimitiveArrayCritical(env, vec, v, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, mat, m, 0);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_mulVec___3F_3F(JNIEnv *env, jclass c, jfloatArray m, jfloatArray v) {
	vecs(env, m, v, 0, 1, 0, 0);
}
JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_mulVec___3F_3FIII(JNIEnv *env, jclass c, jfloatArray m, jfloatArray v,
		jint offset, jint num, jint stride) {
	vecs(env, m, v, offset, num, stride, 0);
}
JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_prj___3F_3F(JNIEnv *env, jclass c, jfloatArray m, jfloatArray v) {
	vecs(env, m, v, 0, 1, 0, 1);
}
JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_prj___3F_3FIII(JNIEnv *env, jclass c, jfloatArray m, jfloatArray v,
		jint offset, jint num, jint stride) {
	vecs(env, m, v, offset, num, stride, 1);
}
JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_rot___3F_3F(JNIEnv *env, jclass c, jfloatArray m, jfloatArray v) {
	vecs(env, m, v, 0, 1, 0, 2);
}
JNIEXPORT void JNICALL Java_com_badlogic_gdx_math_Matrix4_rot___3F_3FIII(JNIEnv *env, jclass c, jfloatArray m, jfloatArray v,
		jint offset, jint num, jint stride) {
	vecs(env, m, v, offset, num, stride, 2);
}

JNIEXPORT jboolean JNICALL Java_com_badlogic_gdx_math_Matrix4_inv(JNIEnv *env, jclass c, jfloatArray values) {
	float *m = (*env)->GetPrimitiveArrayCritical(env, values, 0);
	int ok = mat_inv(m);
	(*env)->ReleasePrimitiveArrayCritical(env, values, m, 0);
	return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jfloat JNICALL Java_com_badlogic_gdx_math_Matrix4_det(JNIEnv *env, jclass c, jfloatArray values) {
	float *m = (*env)->GetPrimitiveArrayCritical(env, values, 0);
	float d = mat_det(m);
	(*env)->ReleasePrimitiveArrayCritical(env, values, m, 0);
	return d;
}

/* ---- BufferUtils ---- */

JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_freeMemory(JNIEnv *env, jclass c, jobject buffer) {
	free((*env)->GetDirectBufferAddress(env, buffer));
}

JNIEXPORT jobject JNICALL Java_com_badlogic_gdx_utils_BufferUtils_newDisposableByteBuffer(JNIEnv *env, jclass c, jint numBytes) {
	return (*env)->NewDirectByteBuffer(env, calloc(numBytes > 0 ? numBytes : 1, 1), numBytes);
}

JNIEXPORT jlong JNICALL Java_com_badlogic_gdx_utils_BufferUtils_getBufferAddress(JNIEnv *env, jclass c, jobject buffer) {
	return (jlong)(intptr_t)(*env)->GetDirectBufferAddress(env, buffer);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_clear(JNIEnv *env, jclass c, jobject buffer, jint numBytes) {
	memset((*env)->GetDirectBufferAddress(env, buffer), 0, numBytes);
}

/* numFloats floats from src[offset] to the start of dst */
JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_copyJni___3FLjava_nio_Buffer_2II(JNIEnv *env, jclass c,
		jfloatArray src, jobject dst, jint numFloats, jint offset) {
	char *d = (*env)->GetDirectBufferAddress(env, dst);
	float *s = (*env)->GetPrimitiveArrayCritical(env, src, 0);
	memcpy(d, s + offset, numFloats * 4);
	(*env)->ReleasePrimitiveArrayCritical(env, src, s, 0);
}

/* offsets and length in bytes */
static void copy_array(JNIEnv *env, jarray src, jint srcOffset, jobject dst, jint dstOffset, jint numBytes) {
	char *d = (*env)->GetDirectBufferAddress(env, dst);
	char *s = (*env)->GetPrimitiveArrayCritical(env, src, 0);
	memcpy(d + dstOffset, s + srcOffset, numBytes);
	(*env)->ReleasePrimitiveArrayCritical(env, src, s, 0);
}

#define COPY_ARRAY(sig) \
	JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_copyJni___3##sig##ILjava_nio_Buffer_2II(JNIEnv *env, \
			jclass c, jarray src, jint srcOffset, jobject dst, jint dstOffset, jint numBytes) { \
		copy_array(env, src, srcOffset, dst, dstOffset, numBytes); \
	}
COPY_ARRAY(B)
COPY_ARRAY(C)
COPY_ARRAY(S)
COPY_ARRAY(I)
COPY_ARRAY(J)
COPY_ARRAY(F)
COPY_ARRAY(D)

JNIEXPORT void JNICALL Java_com_badlogic_gdx_utils_BufferUtils_copyJni__Ljava_nio_Buffer_2ILjava_nio_Buffer_2II(JNIEnv *env,
		jclass c, jobject src, jint srcOffset, jobject dst, jint dstOffset, jint numBytes) {
	char *s = (*env)->GetDirectBufferAddress(env, src);
	char *d = (*env)->GetDirectBufferAddress(env, dst);
	memmove(d + dstOffset, s + srcOffset, numBytes);
}

/* ---- Gdx2DPixmap: formats 1 alpha, 2 luminance alpha, 3 RGB888, 4 RGBA8888, 5 RGB565, 6 RGBA4444;
   colours cross the JNI boundary as RGBA8888 ints ---- */

typedef struct {
	int width, height, format;
	unsigned char *pixels;
} pixmap;

static int blend = 1;
static const char *failure = "";

static int bytes_per_pixel(int format) {
	return format <= 4 ? format : 2;
}

static uint32_t get_pixel(const pixmap *p, int x, int y) {
	const unsigned char *q = p->pixels + (y * p->width + x) * bytes_per_pixel(p->format);
	uint16_t v;
	switch (p->format) {
	case 1: return 0xffffff00u | q[0];
	case 2: return ((uint32_t)q[0] << 24) | ((uint32_t)q[0] << 16) | ((uint32_t)q[0] << 8) | q[1];
	case 3: return ((uint32_t)q[0] << 24) | ((uint32_t)q[1] << 16) | ((uint32_t)q[2] << 8) | 0xff;
	case 4: return ((uint32_t)q[0] << 24) | ((uint32_t)q[1] << 16) | ((uint32_t)q[2] << 8) | q[3];
	case 5:
		memcpy(&v, q, 2);
		return ((uint32_t)((v >> 11) * 255 / 31) << 24) | ((uint32_t)(((v >> 5) & 63) * 255 / 63) << 16)
				| ((uint32_t)((v & 31) * 255 / 31) << 8) | 0xff;
	default:
		memcpy(&v, q, 2);
		return ((uint32_t)((v >> 12) * 17) << 24) | ((uint32_t)(((v >> 8) & 15) * 17) << 16)
				| ((uint32_t)(((v >> 4) & 15) * 17) << 8) | ((v & 15) * 17);
	}
}

static void set_pixel(pixmap *p, int x, int y, uint32_t c) {
	if (x < 0 || y < 0 || x >= p->width || y >= p->height) return;
	unsigned char *q = p->pixels + (y * p->width + x) * bytes_per_pixel(p->format);
	unsigned r = c >> 24, g = (c >> 16) & 255, b = (c >> 8) & 255, a = c & 255;
	uint16_t v;
	switch (p->format) {
	case 1: q[0] = a; break;
	case 2: q[0] = (r + g + b) / 3; q[1] = a; break;
	case 3: q[0] = r; q[1] = g; q[2] = b; break;
	case 4: q[0] = r; q[1] = g; q[2] = b; q[3] = a; break;
	case 5: v = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3); memcpy(q, &v, 2); break;
	default: v = ((r >> 4) << 12) | ((g >> 4) << 8) | ((b >> 4) << 4) | (a >> 4); memcpy(q, &v, 2); break;
	}
}

/* source over destination, when blending is on */
static uint32_t blend_over(uint32_t src, uint32_t dst) {
	unsigned sa = src & 255, da = dst & 255;
	unsigned oa = sa + da * (255 - sa) / 255;
	if (!blend) return src;
	if (oa == 0) return 0;
	uint32_t out = oa;
	for (int shift = 24; shift >= 8; shift -= 8) {
		unsigned s = (src >> shift) & 255, d = (dst >> shift) & 255;
		out |= (uint32_t)((s * sa + d * da * (255 - sa) / 255) / oa) << shift;
	}
	return out;
}

static jobject wrap(JNIEnv *env, jlongArray nativeData, pixmap *p) {
	jlong data[4] = { (jlong)(intptr_t)p, p->width, p->height, p->format };
	(*env)->SetLongArrayRegion(env, nativeData, 0, 4, data);
	return (*env)->NewDirectByteBuffer(env, p->pixels, (jlong)p->width * p->height * bytes_per_pixel(p->format));
}

static pixmap *new_pixmap(int width, int height, int format) {
	pixmap *p = malloc(sizeof(pixmap));
	p->width = width;
	p->height = height;
	p->format = format;
	p->pixels = calloc((size_t)width * height * bytes_per_pixel(format) + 1, 1);
	return p;
}

JNIEXPORT jobject JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_load(JNIEnv *env, jclass c, jlongArray nativeData,
		jbyteArray buffer, jint offset, jint len, jint requestedFormat) {
	int w, h, channels;
	jbyte *bytes = (*env)->GetByteArrayElements(env, buffer, 0);
	/* 565 and 4444 are decoded as 8 bits a channel first, then converted below */
	int want = requestedFormat == 5 ? 3 : requestedFormat == 6 ? 4 : requestedFormat;
	unsigned char *pixels = stbi_load_from_memory((unsigned char *)bytes + offset, len, &w, &h, &channels, want);
	(*env)->ReleaseByteArrayElements(env, buffer, bytes, JNI_ABORT);
	if (!pixels) {
		failure = stbi_failure_reason();
		return NULL;
	}
	pixmap *p = malloc(sizeof(pixmap));
	p->width = w;
	p->height = h;
	p->format = want ? want : channels;
	p->pixels = pixels;
	if (requestedFormat > 4) {
		pixmap *q = new_pixmap(w, h, requestedFormat);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				set_pixel(q, x, y, get_pixel(p, x, y));
		stbi_image_free(p->pixels);
		free(p);
		p = q;
	}
	return wrap(env, nativeData, p);
}

JNIEXPORT jobject JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_newPixmap(JNIEnv *env, jclass c, jlongArray nativeData,
		jint width, jint height, jint format) {
	return wrap(env, nativeData, new_pixmap(width, height, format));
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_free(JNIEnv *env, jclass c, jlong ptr) {
	pixmap *p = (pixmap *)(intptr_t)ptr;
	free(p->pixels);
	free(p);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_clear(JNIEnv *env, jclass c, jlong ptr, jint color) {
	pixmap *p = (pixmap *)(intptr_t)ptr;
	for (int y = 0; y < p->height; y++)
		for (int x = 0; x < p->width; x++)
			set_pixel(p, x, y, color);
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setPixel(JNIEnv *env, jclass c, jlong ptr, jint x, jint y,
		jint color) {
	set_pixel((pixmap *)(intptr_t)ptr, x, y, color);
}

JNIEXPORT jint JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_getPixel(JNIEnv *env, jclass c, jlong ptr, jint x, jint y) {
	pixmap *p = (pixmap *)(intptr_t)ptr;
	if (x < 0 || y < 0 || x >= p->width || y >= p->height) return 0;
	return get_pixel(p, x, y);
}

/* nearest-neighbour scaling whatever setScale chose */
JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_drawPixmap(JNIEnv *env, jclass c, jlong srcPtr, jlong dstPtr,
		jint srcX, jint srcY, jint srcWidth, jint srcHeight, jint dstX, jint dstY, jint dstWidth, jint dstHeight) {
	pixmap *src = (pixmap *)(intptr_t)srcPtr, *dst = (pixmap *)(intptr_t)dstPtr;
	for (int y = 0; y < dstHeight; y++)
		for (int x = 0; x < dstWidth; x++) {
			int sx = srcX + x * srcWidth / dstWidth, sy = srcY + y * srcHeight / dstHeight;
			int dx = dstX + x, dy = dstY + y;
			if (sx < 0 || sy < 0 || sx >= src->width || sy >= src->height) continue;
			if (dx < 0 || dy < 0 || dx >= dst->width || dy >= dst->height) continue;
			set_pixel(dst, dx, dy, blend_over(get_pixel(src, sx, sy), get_pixel(dst, dx, dy)));
		}
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setBlend(JNIEnv *env, jclass c, jint value) {
	blend = value;
}

JNIEXPORT void JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_setScale(JNIEnv *env, jclass c, jint value) {
}

JNIEXPORT jstring JNICALL Java_com_badlogic_gdx_graphics_g2d_Gdx2DPixmap_getFailureReason(JNIEnv *env, jclass c) {
	return (*env)->NewStringUTF(env, failure);
}
