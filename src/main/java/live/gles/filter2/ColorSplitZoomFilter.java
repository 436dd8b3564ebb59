/*
 * Renders a pulsing zoom with a colour split. The zoomed centre has its red channel shifted one
 * way and its green and blue shifted the other, and the shift grows with the scale uniform. init
 * creates the offscreen framebuffer, onInitialized finds the scale uniform, and onPreDraw uploads
 * scale before stepping it, so each draw uses the previous value.
 */
package live.gles.filter2;

import android.opengl.GLES20;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;

public class ColorSplitZoomFilter extends OffscreenGlFilter {

    /**
     * Uses the same centre-zoom remap, (x + s/2)/(1 + s). Red is then read at an offset of (+0.1s,
     * +0.01s) and green and blue at the opposite offset, and the two samples are summed. At s =
     * 0.2 the offsets are 0.02 across and 0.002 down. At s = 0 the remap is the identity and both
     * offsets vanish, so the output colour matches the input.
     */
    private static final String fragmentShaderSource =
            "precision mediump float;\n" +
                    "\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "\n" +
                    "uniform float scale;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "    \n" +
                    "    vec2 target = vec2(0.5, 0.5);\n" +
                    "    vec2 resize = vec2(1.0 + scale, 1.0 + scale);\n" +
                    "    if(textureCoordinate.x<=(target.x+resize.x*0.5) && textureCoordinate.x>(target.x-resize.x*0.5) &&\n" +
                    "                textureCoordinate.y<=(target.y+resize.y*0.5) && textureCoordinate.y>(target.y-resize.y*0.5) )\n" +
                    "   {\n" +
                    "       float x_coord = (textureCoordinate.x-target.x+resize.x*0.5)/resize.x;\n" +
                    "       float y_coord = (textureCoordinate.y-target.y+resize.y*0.5)/resize.y;\n" +
                    "       vec2 coordUse = vec2(x_coord, y_coord);\n" +
                    "       vec2 redCoord = vec2(coordUse.x + scale * 0.1, coordUse.y + scale * 0.01);\n" +
                    "       vec4 redColor = texture2D(inputImageTexture, redCoord);\n" +
                    "       redColor = vec4(redColor.r, 0.0, 0.0, 1.0);\n" +
                    "       vec2 bgCoord = vec2(coordUse.x - scale * 0.1, coordUse.y - scale * 0.01);\n" +
                    "       vec4 bgColor = texture2D(inputImageTexture, bgCoord);\n" +
                    "       bgColor = vec4(0.0, bgColor.g, bgColor.b, 1.0);\n" +
                    "       gl_FragColor = redColor + bgColor;\n" +
                    "   }\n" +
                    "}\n";

    /**
     * Assigned in onInitialized. A location of -1 from a renamed uniform makes every upload a
     * no-op.
     */
    private int scaleLocation;
    /**
     * Grows by 0.02 on even counts and goes back to 0 after exceeding 0.2. It is ignored while
     * fixedScale is true.
     */
    private float scale = 0.0f;

    private boolean fixedScale;
    /**
     * Advanced only when not fixed. While decreasing is true, scale stays at 0, and both the split
     * and the zoom disappear.
     */
    private long frameCount = 0L;
    private boolean decreasing = false;

    public ColorSplitZoomFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentShaderSource);
    }

    @Override
    public void init(int width, int height, EncodeState encodeState, VideoConfiguration configuration) {
        super.init(width, height, encodeState, configuration);
        // A null encodeState skips framebuffer creation and leaves only the base init.
        if (encodeState != null) {
            createFramebuffer(encodeState.getHeight(), encodeState.getBitrate());
        }
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        scaleLocation = GLES20.glGetUniformLocation(program, "scale");
    }

    // Animates the zoom: scale grows every second frame, then resets and pauses.
    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        if (fixedScale) {
            // Fixed mode uploads a constant 0.1, which gives offsets of 0.01 and 0.001. It freezes
            // the animation state.
            GLES20.glUniform1f(scaleLocation, 0.1f);
        } else {
            // Uploading before the update means the value just above 0.2 is drawn once before the
            // reset to 0.
            GLES20.glUniform1f(scaleLocation, scale);
            if (scale > 0.2f) {
                scale = 0.0f;
                decreasing = true;
            }
            if (decreasing) {
                // The pause lasts until frameCount is a multiple of 15, which may already be true
                // on the resetting call. It is one step shorter than the 16 used by the blend
                // variant.
                if (frameCount % 15 == 0) {
                    decreasing = false;
                }
            } else {
                if (frameCount % 2 == 0) {
                    scale += 0.02f;
                }
                // Lets the increment below restart from 1 instead of overflowing.
                if (frameCount == Long.MAX_VALUE) {
                    frameCount = 0;
                }
            }
            frameCount++;
        }
    }

    /**
     * Applied on the next onPreDraw. Clearing it continues the animation from its saved state.
     */
    public void setFixedScale(boolean fixedScale) {
        this.fixedScale = fixedScale;
    }
}
