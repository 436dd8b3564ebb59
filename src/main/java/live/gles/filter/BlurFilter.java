/*
 * Renders an offscreen 3x3 box blur that averages nine samples spaced one texel apart into a
 * framebuffer built during init. The step between samples comes from that framebuffer's size and
 * is pushed to the shader just before each draw.
 */
package live.gles.filter;

import android.opengl.GLES20;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;

/**
 * Light 3x3 box blur on the preview-sized texture; the beauty filter uses it as its smoothed
 * base.
 */
public class BlurFilter extends OffscreenGlFilter {
    /**
     * Each output pixel is the plain average of itself and its eight neighbours, each weighted
     * 1/9.
     */
    private static final String FRAGMENT = "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  vec4 sum = vec4(0.0);\n" +
            "  for (int x = -1; x <= 1; x++) {\n" +
            "    for (int y = -1; y <= 1; y++) {\n" +
            "      sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texelSize);\n" +
            "    }\n" +
            "  }\n" +
            "  gl_FragColor = sum / 9.0;\n" +
            "}\n";
    private int texelSizeLocation;

    public BlurFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT);
    }

    @Override
    protected void onInit() {
        super.onInit();
        texelSizeLocation = GLES20.glGetUniformLocation(program, "texelSize");
    }

    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfig) {
        super.init(width, height, state, videoConfig);
        if (state != null) {
            // Uses the same state values for its size as the other steps, so the texel step
            // matches the input texture.
            createFramebuffer(state.getHeight(), state.getBitrate());
        }
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        if (framebufferWidth > 0 && framebufferHeight > 0) {
            // Without a framebuffer the uniform is never set and stays 0, so all nine samples fall
            // on one point and the output equals the input.
            GLES20.glUniform2f(texelSizeLocation, 1.0f / framebufferWidth, 1.0f / framebufferHeight);
        }
    }
}
