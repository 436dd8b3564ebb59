/*
 * Applies a fixed colour grade to each frame. The fragment shader reads the input pixel, uses a
 * texel taken at the same screen position from one texture together with each channel to look up a
 * second texture, then remaps each channel through a third texture, and finally blends halfway
 * back to the original. The three extra textures are loaded from bundled image assets in
 * onInitialized. MultiTextureFilter.onPreDraw binds them to their samplers before each draw.
 */
package live.gles.filter2;

import android.content.Context;

import live.DYLivecore;
import live.gles.utils.GlUtils;

public class AmaroFilter extends MultiTextureFilter {

    public AmaroFilter() {
        // The vertex stage passes the position and texture coordinate through unchanged, so all of
        // the effect lives in the fragment shader.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentShaderSource5);
    }

    /**
     * Because bbTexel is read at the fragment's own coordinate, the first lookup varies over the
     * frame. For example, with source red 0.8 and bbTexel.r 0.3, red becomes inputImageTexture3 at
     * (0.3, 0.8). The second lookup reads a separate row of inputImageTexture4 for each channel.
     * The 0.5 intensity averages the original and graded colours, and the clamp keeps the result
     * in 0..1.
     */
    private static final String fragmentShaderSource5 = "precision lowp float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform sampler2D inputImageTexture3;\n" +
            "uniform sampler2D inputImageTexture4;\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "vec3 amaro(vec3 textureColor,float intensity)\n" +
            "{\n" +
            "    vec3 bbTexel=texture2D(inputImageTexture2,vec2(textureCoordinate.x,textureCoordinate.y)).rgb;\n" +
            "\n" +
            "    vec3 Color;\n" +
            "    Color.r=texture2D(inputImageTexture3,vec2(bbTexel.r,textureColor.r)).r;\n" +
            "    Color.g=texture2D(inputImageTexture3,vec2(bbTexel.g,textureColor.g)).g;\n" +
            "    Color.b=texture2D(inputImageTexture3,vec2(bbTexel.b,textureColor.b)).b;\n" +
            "\n" +
            "    Color.r=texture2D(inputImageTexture4,vec2(Color.r,0.16666)).r;\n" +
            "    Color.g=texture2D(inputImageTexture4,vec2(Color.g,0.5)).g;\n" +
            "    Color.b=texture2D(inputImageTexture4,vec2(Color.b,0.83333)).b;\n" +
            "\n" +
            "\n" +
            "    return mix(textureColor,Color,intensity);\n" +
            "}\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    vec3 centralColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "    centralColor = amaro(centralColor,0.5);\n" +
            "    centralColor = clamp(centralColor, 0.0, 1.0);\n" +
            "    gl_FragColor = vec4(centralColor, 1.0);\n" +
            "}\n";


    @Override
    public void onInitialized() {
        // The base call runs first because it looks up the sampler uniforms and resets any
        // existing id array to -1. The new array is assigned afterwards so that its loaded ids
        // survive.
        super.onInitialized();
        Context context = DYLivecore.getInstance().getContext();
        // Without a context, textureIds5 keeps its previous value and onPreDraw binds no textures
        // for it.
        if (context != null) {
            textureIds5 = new int[3];
            // The array index decides the sampler: index 0 feeds inputImageTexture2, index 1 feeds
            // inputImageTexture3 and index 2 feeds inputImageTexture4.
            textureIds5[0] = GlUtils.loadTexture(context, "filter/sierravignette.png");
            textureIds5[1] = GlUtils.loadTexture(context, "filter/overlaymap.png");
            textureIds5[2] = GlUtils.loadTexture(context, "filter/sierramap.png");
        }
    }
}
