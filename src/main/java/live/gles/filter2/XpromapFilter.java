/*
 * Applies a two-stage colour grade that varies with distance from the frame centre, then mixes it
 * half-and-half with the input. onInitialized loads the two lookup images held in textureIds once
 * a context exists. The vertex shader passes coordinates through unchanged.
 */
package live.gles.filter2;

import android.content.Context;

import live.DYLivecore;
import live.gles.utils.GlUtils;

public class XpromapFilter extends ImageFilter{

    /**
     * tc maps the coordinate to [−1,1], so d is the squared distance from the centre: 0 at the
     * middle and 1 at the midpoint of each edge. Each channel is first read from
     * inputImageTexture3 at (d, channel value). It then passes through a per-channel curve in
     * inputImageTexture2 at heights 1/6, 1/2 and 5/6. The graded colour is mixed 50% with the
     * original and clamped.
     */
    private static final String fragmentShaderSource =
            "precision lowp float;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform sampler2D inputImageTexture2;\n" +
                    "uniform sampler2D inputImageTexture3;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "\n" +
                    "vec3 xpoli(vec3 textureColor,float intensity)\n" +
                    "{\n" +
                    "    vec2 tc=(2.0*textureCoordinate)-1.0;\n" +
                    "    float d=dot(tc,tc);\n" +
                    "    vec2 lookup=vec2(d,textureColor.r);\n" +
                    "    vec3 Color;\n" +
                    "    Color.r=texture2D(inputImageTexture3,lookup).r;\n" +
                    "    lookup.y=textureColor.g;\n" +
                    "    Color.g=texture2D(inputImageTexture3,lookup).g;\n" +
                    "    lookup.y=textureColor.b;\n" +
                    "    Color.b=texture2D(inputImageTexture3,lookup).b;\n" +
                    "\n" +
                    "    vec2 red=vec2(Color.r,0.16666);\n" +
                    "    vec2 green=vec2(Color.g,0.5);\n" +
                    "    vec2 blue=vec2(Color.b,0.83333);\n" +
                    "    Color.r=texture2D(inputImageTexture2,red).r;\n" +
                    "    Color.g=texture2D(inputImageTexture2,green).g;\n" +
                    "    Color.b=texture2D(inputImageTexture2,blue).b;\n" +
                    "\n" +
                    "    return mix(textureColor,Color,intensity);\n" +
                    "}\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    vec3 centralColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
                    "    centralColor = xpoli(centralColor,0.5);\n" +
                    "    centralColor = clamp(centralColor, 0.0, 1.0);\n" +
                    "    gl_FragColor = vec4(centralColor, 1.0);\n" +
                    "}\n";

    public XpromapFilter() {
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
        super.onInitialized();
        Context context = DYLivecore.getInstance().getContext();
        if (context != null) {
            // The array order fixes which image sits at each index. With a null context neither
            // image is loaded, and textureIds is left as the base left it.
            textureIds = new int[2];
            textureIds[0] = GlUtils.loadTexture(context, "filter/xpromap.png");
            textureIds[1] = GlUtils.loadTexture(context, "filter/vignettemap_new.png");
        }
    }
}
