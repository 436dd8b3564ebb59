/*
 * Holds process-wide beauty levels and a fixed-resolution switch, all static, that initParams
 * derives from the GL renderer string. The getters return whatever the last initParams call set.
 * Before any call they give the default levels, with fixedResolution false and an empty renderer.
 */
package live.utils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Beauty defaults and GPU-dependent switches. initParams reads the GL renderer on the GL thread:
 * weak GPUs (Mali-400/450, Adreno 3xx and older, PowerVR SGX) get a fixed 1280x720 preview.
 * Beauty levels are 0..100: smoothing (R), whitening (G), rosiness (B), sharpness (A).
 */
public class MagicFilterParam {
    public static final int DEFAULT_R = 60;
    public static final int DEFAULT_G = 40;
    public static final int DEFAULT_B = 20;
    public static final int DEFAULT_A = 30;

    private static String gpuRenderer = "";
    private static boolean fixedResolution = false;
    private static int beautyR = DEFAULT_R;
    private static int beautyG = DEFAULT_G;
    private static int beautyB = DEFAULT_B;
    private static int beautyA = DEFAULT_A;

    public static void initParams(GL10 gl) {
        // A null GL handle is treated like an unknown renderer, which becomes the empty string and
        // so never counts as weak.
        String renderer = gl != null ? gl.glGetString(GL10.GL_RENDERER) : null;
        initParams(renderer);
    }

    static void initParams(String renderer) {
        gpuRenderer = renderer != null ? renderer : "";
        fixedResolution = isWeakGpu(gpuRenderer);
        // Weak GPUs get half the default smoothing (60 / 2 = 30) and no sharpness; others get the
        // full defaults. G and B are reset to their defaults either way.
        if (fixedResolution) {
            beautyR = DEFAULT_R / 2;
            beautyA = 0;
        } else {
            beautyR = DEFAULT_R;
            beautyA = DEFAULT_A;
        }
        beautyG = DEFAULT_G;
        beautyB = DEFAULT_B;
    }

    static boolean isWeakGpu(String renderer) {
        // Lower-casing makes every marker check ignore case.
        String r = renderer.toLowerCase();
        if (r.contains("mali-400") || r.contains("mali-450") || r.contains("sgx")) {
            return true;
        }
        int idx = r.indexOf("adreno");
        if (idx >= 0) {
            // Every non-digit after the marker becomes a space. A suffix such as " 330 (v2)"
            // yields "330    2", whose first number 330 is below 400 and marks the GPU weak. No
            // digits at all means not weak.
            String digits = r.substring(idx + 6).replaceAll("[^0-9]", " ").trim();
            if (!digits.isEmpty()) {
                try {
                    return Integer.parseInt(digits.split(" +")[0]) < 400;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return false;
    }

    public static String getGpuRenderer() { return gpuRenderer; }
    public static boolean isFixedResolutionEnabled() { return fixedResolution; }
    public static int getDefaultR() { return DEFAULT_R; }
    public static int getDefaultG() { return DEFAULT_G; }
    public static int getDefaultB() { return DEFAULT_B; }
    public static int getDefaultA() { return DEFAULT_A; }
    public static int getBeautyR() { return beautyR; }
    public static int getBeautyG() { return beautyG; }
    public static int getBeautyB() { return beautyB; }
    public static int getBeautyA() { return beautyA; }
}
