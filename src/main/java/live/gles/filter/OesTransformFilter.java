/*
 * Samples an external texture through samplerExternalOES and draws it into a framebuffer sized
 * from the video configuration, multiplying each texture coordinate by transformMatrix in the
 * vertex shader. The constructor sets textureTarget to the OES target so the input is bound there
 * rather than to GL_TEXTURE_2D. onInit looks up the matrix uniform once the program exists, and
 * onPreDraw uploads the current matrix before every draw, so the matrix in effect is whatever was
 * set before that frame was processed.
 */
package live.gles.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;

/**
 * Copies an external (OES) texture from a SurfaceTexture into a 2D framebuffer texture of the
 * video size, applying the SurfaceTexture's transform matrix.
 */
public class OesTransformFilter extends OffscreenGlFilter {
    /**
     * Only the xy of the transformed coordinate is passed on; the vertex position goes through
     * unchanged.
     */
    public static final String OES_VERTEX_SHADER = "uniform mat4 textureTransform;\n" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
            "}";
    /**
     * The extension directive has to come before any other code for samplerExternalOES to compile.
     */
    public static final String OES_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES inputImageTexture;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";
    /**
     * Stays -1 if the linked program has no textureTransform uniform, and GL ignores uniform
     * uploads to location -1.
     */
    private int transformLocation;

    public OesTransformFilter() {
        super(OES_VERTEX_SHADER, OES_FRAGMENT_SHADER);
        textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected void onInit() {
        super.onInit();
        transformLocation = GLES20.glGetUniformLocation(program, "textureTransform");
    }

    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfig) {
        super.init(width, height, state, videoConfig);
        if (configuration != null) {
            createFramebuffer(configuration.getWidth(), configuration.getHeight());
        }
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // false means no transpose: the 16 floats are read column-major, the layout
        // android.opengl.Matrix uses.
        GLES20.glUniformMatrix4fv(transformLocation, 1, false, transformMatrix, 0);
    }
}
