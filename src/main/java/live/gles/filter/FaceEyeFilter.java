/*
 * Renders an offscreen warp that moves texture lookups instead of pixels: a horizontal push scaled
 * by the face level around the fixed point (0.5, 0.45), and a vertical pull toward the line y =
 * 0.4 scaled by the eye level. Both levels reach the shader as 0..1 uniforms, together with a flip
 * flag that mirrors x before warping. With both levels at 0 the lookups are unchanged, so the pass
 * copies its input.
 */
package live.gles.filter;

import android.opengl.GLES20;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;

/**
 * Face slimming and eye enlarging. Levels 0..100; a radial warp about the face centre (upper
 * middle of the frame) narrows the cheeks and enlarges the eye band. needGPU false switches the
 * effect off on the GPU (the CPU path is used instead).
 */
public class FaceEyeFilter extends OffscreenGlFilter {
    /**
     * Samples are taken farther out horizontally near the centre, which narrows the face; inside a
     * band about y = 0.4 and within 0.3 of the centre in x, coordinates move toward that line by
     * the eye factor, which stretches content near it vertically.
     */
    private static final String FRAGMENT = "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform float faceLevel;\n" +
            "uniform float eyeLevel;\n" +
            "uniform float flip;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "  vec2 coord = textureCoordinate;\n" +
            "  if (flip > 0.5) coord.x = 1.0 - coord.x;\n" +
            "  vec2 center = vec2(0.5, 0.45);\n" +
            "  vec2 d = coord - center;\n" +
            "  float r = length(d);\n" +
            "  float face = faceLevel * 0.08 * smoothstep(0.35, 0.0, r);\n" +
            "  coord.x = coord.x + d.x * face;\n" +
            "  float eye = eyeLevel * 0.15 * smoothstep(0.12, 0.0, abs(coord.y - 0.4)) * smoothstep(0.3, 0.0, abs(d.x));\n" +
            "  coord = coord - (coord - vec2(coord.x, 0.4)) * eye;\n" +
            "  gl_FragColor = texture2D(inputImageTexture, coord);\n" +
            "}\n";
    private int faceLocation;
    private int eyeLocation;
    private int flipLocation;
    private float faceLevel;
    private float eyeLevel;
    private boolean flip;

    public FaceEyeFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT);
    }

    @Override
    protected void onInit() {
        super.onInit();
        faceLocation = GLES20.glGetUniformLocation(program, "faceLevel");
        eyeLocation = GLES20.glGetUniformLocation(program, "eyeLevel");
        flipLocation = GLES20.glGetUniformLocation(program, "flip");
    }

    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfig) {
        super.init(width, height, state, videoConfig);
        if (state != null) {
            createFramebuffer(state.getHeight(), state.getBitrate());
        }
    }

    private static float level(int type, boolean needGPU) {
        // Example: 50 gives 0.5 and 130 gives 1.0; needGPU false gives 0, which turns the warp
        // into a plain copy.
        return needGPU ? Math.max(0, Math.min(100, type)) / 100f : 0f;
    }

    public void setFaceParam(int type, boolean needGPU) {
        faceLevel = level(type, needGPU);
    }

    public void setEyeParam(int type, boolean needGPU) {
        eyeLevel = level(type, needGPU);
    }

    /** {face level, eye level}; flip mirrors the sampling. */
    @Override
    public void setParams(int[] val, boolean flip) {
        // Arrays shorter than two entries leave the levels unchanged, but flip is always updated;
        // levels set here are treated as needGPU true.
        if (val != null && val.length >= 2) {
            faceLevel = level(val[0], true);
            eyeLevel = level(val[1], true);
        }
        this.flip = flip;
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // All three uniforms are pushed on each draw, so level changes take effect on the next
        // frame.
        GLES20.glUniform1f(faceLocation, faceLevel);
        GLES20.glUniform1f(eyeLocation, eyeLevel);
        GLES20.glUniform1f(flipLocation, flip ? 1f : 0f);
    }
}
