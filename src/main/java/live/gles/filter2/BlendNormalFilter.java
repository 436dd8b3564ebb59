/*
 * Renders a pulsing zoom: the fragment shader samples an enlarged centre of the input and blends
 * it over the unzoomed frame, and the scale uniform drives both the zoom and the blend amount.
 * init creates the offscreen framebuffer, onInitialized finds the scale uniform, and each
 * onPreDraw call uploads scale and then advances its animation.
 */
package live.gles.filter2;

import android.opengl.GLES20;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;

public class BlendNormalFilter extends OffscreenGlFilter {

    /**
     * For scale s, the bounds test passes for every coordinate in [0,1], except exactly 0 when s
     * is 0. The remap reduces to (x + s/2)/(1 + s). At s = 0.2, x = 0 samples 0.083 and x = 1
     * samples 0.917, so the centre is enlarged. When the zoomed sample has alpha 1, blendNormal
     * returns it unchanged, and the pixel becomes mix(original, zoomed, s + 0.3). Even at s = 0
     * the zoom therefore contributes 30%.
     */
    private static final String fragmentShaderSource =
        "precision mediump float;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "\n" +
                "uniform float scale;\n" +
            "\n" +
            "    vec4 blendNormal(vec4 c1, vec4 c2) {\n" +
            "        vec4 outputColor;\n" +
            "        outputColor.r = c1.r + c2.r * c2.a * (1.0 - c1.a);\n" +
            "        outputColor.g = c1.g + c2.g * c2.a * (1.0 - c1.a);\n" +
            "        outputColor.b = c1.b + c2.b * c2.a * (1.0 - c1.a);\n" +
            "        outputColor.a = c1.a + c2.a * (1.0 - c1.a);\n" +
            "        return outputColor;\n" +
            "    }\n" +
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
                "       vec4 pickSample = texture2D(inputImageTexture, coordUse);\n" +
            "       gl_FragColor = mix(gl_FragColor, blendNormal(pickSample, gl_FragColor), scale + 0.3);\n" +
                "   }\n" +
                "}\n";

    /**
     * Set in onInitialized. If the name stops matching the shader, GL returns -1 and the uploads
     * in onPreDraw are silently ignored.
     */
    private int scaleLocation;
    /**
     * Animated value. It grows by 0.02 and goes back to 0 once above 0.2. It is not uploaded while
     * fixedScale is set.
     */
    private float scale = 0.0f;

    private boolean fixedScale;
    /**
     * Counts only the draws that are not fixed. While decreasing is true, scale holds at 0 rather
     * than falling.
     */
    private long frameCount = 0L;
    private boolean decreasing = false;

    public BlendNormalFilter() {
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
        // With a null encodeState only the base init runs, and no framebuffer is created here.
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
            // Fixed mode uploads 0.1, which gives a blend weight of 0.4. It leaves scale and
            // frameCount untouched, so the animation resumes where it stopped.
            GLES20.glUniform1f(scaleLocation, 0.1f);
        } else {
            // The value is uploaded before it is stepped, so each draw shows the previous call's
            // scale. This includes one draw just above 0.2 before the reset.
            GLES20.glUniform1f(scaleLocation, scale);
            if (scale > 0.2f) {
                scale = 0.0f;
                decreasing = true;
            }
            if (decreasing) {
                // The pause ends when frameCount next reaches a multiple of 16. That can be the
                // same call that reset scale, so decreasing stays true for 0 to 15 further calls.
                if (frameCount % 16 == 0) {
                    decreasing = false;
                }
            } else {
                if (frameCount % 2 == 0) {
                    scale += 0.02f;
                }
                // Resetting here lets the increment below restart the count from 1 instead of
                // overflowing.
                if (frameCount == Long.MAX_VALUE) {
                    frameCount = 0;
                }
            }
            frameCount++;
        }
    }

    /**
     * Read on the next onPreDraw. Toggling it does not reset scale, frameCount or the pause.
     */
    public void setFixedScale(boolean fixedScale) {
        this.fixedScale = fixedScale;
    }
}
