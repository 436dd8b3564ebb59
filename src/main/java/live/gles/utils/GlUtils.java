/*
 * Static GL ES 2.0 helpers that must run on a thread with a current context. Shader and program
 * builders return 0 on failure after logging the info log and deleting what they created. Texture
 * helpers give linear filtering and edge clamping; NO_TEXTURE (-1) is the shared "no texture"
 * value that updateTexture returns and deleteTexture ignores. loadTexture decodes an asset and
 * hands it to updateTexture, which recycles the bitmap.
 */
package live.gles.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.io.InputStream;

import live.DYLog;

/** Shader, program and texture helpers for the GL thread. */
public class GlUtils {
    private static final String TAG = "GlUtils";
    /**
     * GL never hands out -1 as a texture name, so it cannot collide with a real texture.
     */
    public static final int NO_TEXTURE = -1;

    public static float[] createIdentityMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // 0 in the status means the compile failed; the shader is deleted so a failure leaves
        // nothing behind.
        if (status[0] == 0) {
            DYLog.error(TAG, "compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Compiles and links; returns 0 on failure. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        // Stops before compiling the fragment shader, so at most one shader exists when it fails.
        if (vertex == 0) {
            return 0;
        }
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragment == 0) {
            GLES20.glDeleteShader(vertex);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting after linking is allowed: the shaders are only marked and stay in use while
        // attached to the program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            DYLog.error(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static void setParams(int target) {
        // Linear filtering with no mipmaps, and clamping so coordinates at the edges do not wrap
        // to the opposite side.
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /** Texture for a camera or decoder SurfaceTexture. */
    public static int createOesTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        setParams(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        // Unbinds so later calls on the OES target do not change this texture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return textures[0];
    }

    /**
     * Uploads the bitmap into textureId, or into a new texture when textureId is -1; returns the
     * texture id, or -1 for a missing or recycled bitmap. recycle frees the bitmap afterwards.
     */
    public static int updateTexture(Bitmap bitmap, int textureId, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return NO_TEXTURE;
        }
        int[] textures = new int[1];
        // A new texture is sized by texImage2D from the bitmap; an existing one is updated with
        // texSubImage2D, so the bitmap must fit inside the size it was first given.
        if (textureId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            setParams(GLES20.GL_TEXTURE_2D);
            // The new texture stays bound to GL_TEXTURE_2D after return.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            textures[0] = textureId;
        }
        if (recycle) {
            // Recycled only after upload, when GL already holds its own copy of the pixels.
            bitmap.recycle();
        }
        return textures[0];
    }

    /** Loads an image from the app's assets into a new texture; -1 when it cannot be read. */
    public static int loadTexture(Context context, String assetName) {
        Bitmap bitmap = null;
        try (InputStream in = context.getAssets().open(assetName)) {
            // decodeStream returns null for data it cannot decode, which updateTexture turns into
            // NO_TEXTURE.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "loadTexture", e);
        }
        // true: the decoded bitmap is freed as soon as it is on the GPU.
        return updateTexture(bitmap, NO_TEXTURE, true);
    }

    public static void deleteTexture(int textureId) {
        // NO_TEXTURE is skipped, so a texture that was never created can be passed.
        if (textureId != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }
}
