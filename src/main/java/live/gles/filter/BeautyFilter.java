/*
 * Renders an offscreen pass that blends each pixel with a local average for smoothing, then
 * whitens, adds red and restores detail. Four levels in the range 0..1 feed one vec4 uniform, and
 * rotation and skinDetect feed two float uniforms; all of them are pushed in onPreDraw on each
 * draw. The sampling step comes from the framebuffer size created in init. The constructor loads
 * the saved levels from MagicFilterParam.
 */
package live.gles.filter;

import android.opengl.GLES20;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;
import live.utils.MagicFilterParam;

/**
 * Skin smoothing and whitening. setParams takes four levels 0..100 (smoothing, whitening, rosiness,
 * sharpness, as saved by the beauty panel); rotation 1 marks a mirrored (front) camera and
 * skinDetect limits smoothing to skin tones.
 */
public class BeautyFilter extends OffscreenGlFilter {
    /**
     * Averages 25 samples spaced two texels apart (up to 4 texels each way) for the smooth colour.
     * The skin mask is 1 where red exceeds blue by at least 0.1. Whitening mixes toward the screen
     * blend 1-(1-c)^2 by half of the whitening level, rosiness adds up to 0.05 to red, and
     * sharpness adds back (colour - smooth) scaled by its level.
     */
    private static final String FRAGMENT = "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 texelSize;\n" +
            "uniform vec4 params;\n" +
            "uniform float rotation;\n" +
            "uniform float skinDetect;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  vec2 coord = rotation > 0.5 ? vec2(textureCoordinate.x, textureCoordinate.y) : textureCoordinate;\n" +
            "  vec4 color = texture2D(inputImageTexture, coord);\n" +
            "  vec4 sum = vec4(0.0);\n" +
            "  for (int x = -2; x <= 2; x++) {\n" +
            "    for (int y = -2; y <= 2; y++) {\n" +
            "      sum += texture2D(inputImageTexture, coord + vec2(float(x), float(y)) * texelSize * 2.0);\n" +
            "    }\n" +
            "  }\n" +
            "  vec3 smooth = (sum / 25.0).rgb;\n" +
            "  float skin = skinDetect > 0.5 ? step(0.1, color.r - color.b) : 1.0;\n" +
            "  vec3 result = mix(color.rgb, smooth, params.x * skin);\n" +
            "  result = mix(result, vec3(1.0) - (vec3(1.0) - result) * (vec3(1.0) - result), params.y * 0.5);\n" +
            "  result.r = result.r + params.z * 0.05;\n" +
            "  result = result + (color.rgb - smooth) * params.w;\n" +
            "  gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);\n" +
            "}\n";
    private int paramsLocation;
    private int texelSizeLocation;
    private int rotationLocation;
    private int skinDetectLocation;
    /**
     * Stored as 0..1 in uniform order x, y, z, w.
     */
    private final float[] levels = new float[4];
    private float rotation;
    /**
     * The shader tests rotation and skinDetect against 0.5; both start at 0, so skin detection is
     * off by default.
     */
    private float skinDetect;

    public BeautyFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT);
        setParams(new int[]{MagicFilterParam.getBeautyR(), MagicFilterParam.getBeautyG(),
                MagicFilterParam.getBeautyB(), MagicFilterParam.getBeautyA()}, false);
    }

    @Override
    protected void onInit() {
        super.onInit();
        paramsLocation = GLES20.glGetUniformLocation(program, "params");
        texelSizeLocation = GLES20.glGetUniformLocation(program, "texelSize");
        rotationLocation = GLES20.glGetUniformLocation(program, "rotation");
        skinDetectLocation = GLES20.glGetUniformLocation(program, "skinDetect");
    }

    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfig) {
        super.init(width, height, state, videoConfig);
        if (state != null) {
            // Sized from the same state values that the other chain steps use, so the texture
            // sizes match along the chain.
            createFramebuffer(state.getHeight(), state.getBitrate());
        }
    }

    /** Levels 0..100 become 0..1; missing entries keep their value, others are clamped. */
    @Override
    public void setParams(int[] val, boolean flip) {
        if (val == null) {
            return;
        }
        for (int i = 0; i < val.length && i < levels.length; i++) {
            // Example: {40, 150, -5} gives 0.4, 1.0 and 0, and the fourth level keeps its old
            // value; extra entries past four are ignored, and so is flip.
            levels[i] = Math.max(0, Math.min(100, val[i])) / 100f;
        }
    }

    public float[] getLevels() {
        // Returns a copy, so callers cannot change the levels that are drawn.
        return levels.clone();
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setSkinDetect(float skinDetect) {
        this.skinDetect = skinDetect;
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        GLES20.glUniform4f(paramsLocation, levels[0], levels[1], levels[2], levels[3]);
        GLES20.glUniform1f(rotationLocation, rotation);
        GLES20.glUniform1f(skinDetectLocation, skinDetect);
        if (framebufferWidth > 0 && framebufferHeight > 0) {
            // Example: a 720x1280 framebuffer gives texel steps 1/720 and 1/1280; without a
            // framebuffer the uniform keeps its last value, which is 0 if it was never set.
            GLES20.glUniform2f(texelSizeLocation, 1.0f / framebufferWidth, 1.0f / framebufferHeight);
        }
    }
}
