/*
 * Applies a colour-curve look. Each channel of the input is replaced by a value read from a lookup
 * image, and the result is mixed 60/40 with the original. onInitialized loads that image when a
 * context is available.
 */
package live.gles.filter2;

import android.content.Context;

import live.DYLivecore;
import live.gles.utils.GlUtils;

public class NashvilleFilter extends ImageFilter {
    /**
     * n1977 reads red, green and blue from the lookup at heights 1/6, 1/2 and 5/6, the centres of
     * three horizontal bands, using the channel value as x. For example, a red of 0.5 becomes 0.4
     * × 0.5 + 0.6 × the map's red at (0.5, 1/6).
     */
    private static final String fragmentShaderSource =
            "precision lowp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "vec3 n1977(vec3 textureColor,float intensity)\n" +
            "{\n" +
            "    vec3 Color=vec3(\n" +
            "    texture2D(inputImageTexture2,vec2(textureColor.r,0.16666)).r,\n" +
            "    texture2D(inputImageTexture2,vec2(textureColor.g,0.5)).g,\n" +
            "    texture2D(inputImageTexture2,vec2(textureColor.b,0.83333)).b);\n" +
            "    return mix(textureColor,Color,intensity);\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    vec3 centralColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "    centralColor = n1977(centralColor,0.6);\n" +
            "    centralColor = clamp(centralColor, 0.0, 1.0);\n" +
            "    gl_FragColor = vec4(centralColor, 1.0);\n" +
            "}\n";

    public NashvilleFilter() {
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
    public void onInitialized() {
        // Runs after the base initialisation. When the context is null, textureIds is left as the
        // base left it, and no lookup image is loaded.
        super.onInitialized();
        Context context = DYLivecore.getInstance().getContext();
        if (context != null) {
            textureIds = new int[1];
            textureIds[0] = GlUtils.loadTexture(context, "filter/nashvillemap.png");
        }
    }
}
