/*
 * Warms and brightens skin tones with one fixed-strength fragment shader that samples only the
 * input image. The class just supplies its shader sources to ImageFilter.
 */
package live.gles.filter2;

/**
 * The strength is the literal 0.5 in main, so changing it means editing the shader source. The
 * weights 0.299, 0.587 and 0.114 drive both the gray used for saturation and the per-pixel mix
 * amount.
 */
public class SkinReddenFilter extends ImageFilter{
    /**
     * SkinRedden runs with fRed = 0.5. A screen blend of the colour with itself, 1 − (1 − c)², is
     * mixed in at 10%, so a channel of 0.5 becomes 0.525. Mixing from gray with weight 1.5 then
     * raises saturation by half, which can push channels outside [0,1]. clearColor replaces blue
     * with the average of green and blue. Soft light against white reduces to sqrt(base), and
     * max(…, 0) keeps negative channels out of sqrt. That result is mixed in by fRed times
     * luminance, so brighter pixels change more, and main clamps the final colour.
     */
    private static final String fragmentShaderSource =
            "precision lowp float;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "\n" +
                    "const highp vec3 luminanceParam=vec3(0.299,0.587,0.114);\n" +
                    "\n" +
                    "vec3 BlendScreen(vec3 base,vec3 blend)\n" +
                    "{\n" +
                    "    vec3 res;\n" +
                    "    res.r = 1.0 - (1.0 - base.r) * (1.0 - blend.r);\n" +
                    "    res.g = 1.0 - (1.0 - base.g) * (1.0 - blend.g);\n" +
                    "    res.b = 1.0 - (1.0 - base.b) * (1.0 - blend.b);\n" +
                    "    res = clamp(res, 0.0, 1.0);\n" +
                    "    return res;\n" +
                    "}\n" +
                    "\n" +
                    "vec3 BlendSoftLight(vec3 base,vec3 blend)\n" +
                    "{\n" +
                    "    vec3 res;\n" +
                    "    if(blend.r< 0.5)\n" +
                    "    {\n" +
                    "        res.r=2.0*base.r*blend.r+base.r*base.r*(1.0-2.0*blend.r);\n" +
                    "    }\n" +
                    "    else\n" +
                    "    {\n" +
                    "        res.r=sqrt(base.r)*(2.0*blend.r-1.0)+2.0*base.r*(1.0-blend.r);\n" +
                    "    }\n" +
                    "    if(blend.g< 0.5)\n" +
                    "    {\n" +
                    "        res.g=2.0*base.g*blend.g+base.g*base.g*(1.0-2.0*blend.g);\n" +
                    "    }\n" +
                    "    else\n" +
                    "    {\n" +
                    "        res.g=sqrt(base.g)*(2.0*blend.g-1.0)+2.0*base.g*(1.0-blend.g);\n" +
                    "    }\n" +
                    "    if(blend.b< 0.5)\n" +
                    "    {\n" +
                    "        res.b=2.0*base.b*blend.b+base.b*base.b*(1.0-2.0*blend.b);\n" +
                    "    }\n" +
                    "    else\n" +
                    "    {\n" +
                    "        res.b=sqrt(base.b)*(2.0*blend.b-1.0)+2.0*base.b*(1.0-blend.b);\n" +
                    "    }\n" +
                    "    res=clamp(res,0.0,1.0);\n" +
                    "    return res;\n" +
                    "}\n" +
                    "\n" +
                    "vec3 SkinRedden(vec3 inputColor,float fRed)\n" +
                    "{\n" +
                    "    vec3 outputColor;\n" +
                    "    outputColor = BlendScreen(inputColor, inputColor.rgb);\n" +
                    "    outputColor = mix(inputColor, outputColor, 0.2 * fRed);\n" +
                    "    float gray = dot(outputColor, luminanceParam);\n" +
                    "    outputColor = mix(vec3(gray), outputColor, 1.0 + fRed);\n" +
                    "    inputColor = outputColor;\n" +
                    "    vec3 clearColor = mix(inputColor.rgg, inputColor,0.5);\n" +
                    "    float fAlpha = dot(clearColor, luminanceParam);\n" +
                    "    outputColor = BlendSoftLight(max(clearColor, 0.0), vec3(1.0));\n" +
                    "    outputColor = mix(clearColor, outputColor, fAlpha);\n" +
                    "    outputColor = mix(inputColor.rgb, outputColor, fRed*fAlpha);\n" +
                    "    return outputColor;\n" +
                    "}\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    vec3 centralColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
                    "    centralColor = SkinRedden(centralColor, 0.5);\n" +
                    "    centralColor = clamp(centralColor, 0.0, 1.0);\n" +
                    "    gl_FragColor = vec4(centralColor, 1.0);\n" +
                    "}\n";

    /**
     * Pairs the shader with a pass-through vertex shader that forwards the position and the xy of
     * the texture coordinate unchanged.
     */
    public SkinReddenFilter() {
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

}
