/*
 * Applies a fixed lomo-style grade. Each channel is remapped through its own row of a curve
 * texture, then passed through a second texture indexed by squared distance from the frame centre,
 * and the result is mixed 40% over the original. The two lookup textures are loaded from bundled
 * assets in onInitialized. MultiTextureFilter binds the first to inputImageTexture2 and the second
 * to inputImageTexture3.
 */
package live.gles.filter2;

import android.content.Context;

import live.DYLivecore;
import live.gles.utils.GlUtils;

public class LomoFilter extends MultiTextureFilter {

    public LomoFilter() {
        // The vertex stage passes the position and texture coordinate through unchanged.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentShaderSource4);
    }

    @Override
    public void onInitialized() {
        // The base call comes first because it resets any existing id array to -1. The fresh array
        // assigned below is then kept.
        super.onInitialized();
        Context context = DYLivecore.getInstance().getContext();
        if (context != null) {
            // The array length is 2, so onPreDraw binds no third texture and the
            // inputImageTexture4 lookup is skipped.
            textureIds5 = new int[2];
            textureIds5[0] = GlUtils.loadTexture(context, "filter/lomomap_new.png");
            textureIds5[1] = GlUtils.loadTexture(context, "filter/vignette_map.png");
        }
    }

    /**
     * tc maps 0..1 coordinates to -1..1, so d is 0 at the centre, 1 at an edge midpoint such as
     * (1, 0.5), and 2 at a corner. Corner values fall outside the 0..1 texture range, so what is
     * sampled there depends on the texture's wrap mode. Each graded channel selects the vertical
     * position of that lookup, and intensity 0.4 keeps 60% of the original colour.
     */
    private static final String fragmentShaderSource4 = "precision lowp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform sampler2D inputImageTexture3;\n" +
            "varying vec2 textureCoordinate;\n" +
            "vec3 lomo(vec3 textureColor,float intensity)\n" +
            "{\n" +
            "    vec2 red=vec2(textureColor.r,0.16666);\n" +
            "    vec2 green=vec2(textureColor.g,0.5);\n" +
            "    vec2 blue=vec2(textureColor.b,0.83333);\n" +
            "\n" +
            "    vec3 Color=vec3(\n" +
            "    texture2D(inputImageTexture2,red).r,\n" +
            "    texture2D(inputImageTexture2,green).g,\n" +
            "    texture2D(inputImageTexture2,blue).b);\n" +
            "\n" +
            "    vec2 tc=(2.0*textureCoordinate)-1.0;\n" +
            "    float d=dot(tc,tc);\n" +
            "    vec2 lookup=vec2(d,Color.r);\n" +
            "    Color.r=texture2D(inputImageTexture3,lookup).r;\n" +
            "    lookup.y=Color.g;\n" +
            "    Color.g=texture2D(inputImageTexture3,lookup).g;\n" +
            "    lookup.y=Color.b;\n" +
            "    Color.b=texture2D(inputImageTexture3,lookup).b;\n" +
            "    return mix(textureColor,Color,intensity);\n" +
            "}\n" +
            "void main()\n" +
            "{\n" +
            "    vec3 centralColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "    centralColor = lomo(centralColor,0.4);\n" +
            "    centralColor = clamp(centralColor, 0.0, 1.0);\n" +
            "    gl_FragColor = vec4(centralColor, 1.0);\n" +
            "}\n";
}
