/*
 * Applies a colour look-up table, stored as an image in the app assets, to a texture on the GL
 * thread. onResume creates the filter and loads the table once. getTextureId renders the input
 * through it into an offscreen framebuffer sized to the current viewport, then restores that
 * viewport. onPause drops the filter so the next onResume rebuilds it. Without a filter
 * getTextureId returns the input id, and isDrawSkipped reports when no table texture is loaded.
 */
package live.voip;

import android.content.Context;
import android.opengl.GLES20;

import live.DYLivecore;
import live.gles.OffscreenGlFilter;
import live.gles.utils.GlUtils;

/**
 * Colour look-up filter whose 512x512 LUT image is the asset filter/NAME.png. onResume builds it,
 * getTextureId applies it at the size of the current viewport, onPause frees it; with no LUT the
 * input is handed on unchanged.
 */
public class AssetTexture {
    /**
     * Reads the table as an 8x8 grid of tiles, each 0.125 of the image wide. Blue picks two
     * neighbouring tiles, red and green pick the cell inside each, and the two samples are blended
     * by the fraction of blue. Example: blue 0.5 gives 31.5, so tiles 31 (column 7, row 3) and 32
     * (column 0, row 4) are mixed half and half.
     */
    private static final String LUT_FRAGMENT = "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "  float blue = color.b * 63.0;\n" +
            "  vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n" +
            "  vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n" +
            "  vec2 t = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n" +
            "  vec4 c1 = texture2D(inputImageTexture2, q1 * 0.125 + t);\n" +
            "  vec4 c2 = texture2D(inputImageTexture2, q2 * 0.125 + t);\n" +
            "  gl_FragColor = vec4(mix(c1, c2, fract(blue)).rgb, color.a);\n" +
            "}\n";
    private final String name;
    private LutFilter filter;

    private static class LutFilter extends OffscreenGlFilter {
        /**
         * Stays NO_TEXTURE until loadTexture succeeds. onDestroy resets it, so a freed id is never
         * kept.
         */
        int lutTexture = GlUtils.NO_TEXTURE;
        int lutLocation;

        LutFilter() {
            super(DEFAULT_VERTEX_SHADER, LUT_FRAGMENT);
        }

        @Override
        protected void onInit() {
            super.onInit();
            lutLocation = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        }

        @Override
        protected boolean isDrawSkipped() {
            return lutTexture == GlUtils.NO_TEXTURE;
        }

        @Override
        protected void onPreDraw() {
            super.onPreDraw();
            // Binds the table on texture unit 3 and points the second sampler at that unit; the
            // input texture is left to the base class.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture);
            GLES20.glUniform1i(lutLocation, 3);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            GlUtils.deleteTexture(lutTexture);
            lutTexture = GlUtils.NO_TEXTURE;
        }
    }

    public AssetTexture(String name) {
        this.name = name;
    }

    public void onResume() {
        // The guard keeps repeated onResume calls from building a second program.
        if (filter == null) {
            filter = new LutFilter();
            filter.prepare();
            loadTexture();
        }
    }

    /** (Re)loads the LUT image, e.g. after the GL context was recreated. */
    public void loadTexture() {
        if (filter == null) {
            return;
        }
        // Deletes the previous table before loading, so a reload does not keep the old texture.
        // The id is reset first, so a missing context or name leaves no table and drawing is
        // skipped.
        GlUtils.deleteTexture(filter.lutTexture);
        filter.lutTexture = GlUtils.NO_TEXTURE;
        Context context = DYLivecore.getInstance().getContext();
        if (context != null && name != null) {
            filter.lutTexture = GlUtils.loadTexture(context, "filter/" + name + ".png");
        }
    }

    public int getTextureId(int inputTexture) {
        if (filter == null) {
            return inputTexture;
        }
        // The output size follows whatever viewport the caller set. That viewport is restored
        // afterwards because process renders into the filter's own framebuffer.
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        filter.createFramebuffer(viewport[2], viewport[3]);
        int result = filter.process(inputTexture, null, null);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        return result;
    }

    public void onPause() {
        if (filter != null) {
            // Setting the field to null makes getTextureId pass input through, and lets the next
            // onResume build a fresh filter with its table.
            filter.destroy();
            filter = null;
        }
    }
}
