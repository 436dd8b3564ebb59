/*
 * Tints and brightens each pixel on the GPU. The vertex stage passes positions and texture
 * coordinates straight through. The fragment stage samples the bound texture and applies a
 * soft-light blend toward a fixed colour at strength 0.5. It then applies a screen blend of the
 * result with itself at strength 0.5, clamps, and writes full opacity. Both stages are fixed text
 * handed to the ImageFilter constructor, so changing the look means editing the shader strings.
 */
package live.gles.filter2;

/**
 * The class adds no fields or methods beyond the constructor; it only supplies the two shader
 * sources to ImageFilter.
 */
public class SkinPinkFilter extends ImageFilter {
    /**
     * Both blends are weighted by the pixel's luminance. The weights 0.299, 0.587 and 0.114 sum to
     * 1, so a gray pixel's weight equals its level and a black pixel stays unchanged. Every
     * channel of the blend colour is at least 0.5, so soft light always takes its sqrt branch. For
     * gray 0.5, pinking red gives 0.707*0.922+0.039 = 0.691, mixed at 0.5*0.5 to 0.548. Whitening
     * alone screens 0.5 to 0.75 and mixes at 0.25 to 0.5625.
     */
    private static final String fragmentShaderSource =
            "precision lowp float;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "\n" +
                    "const highp vec3 luminanceParam=vec3(0.299,0.587,0.114);\n" +
                    "vec3 BlendScreen(vec3 base,vec3 blend)\n" +
                    "{\n" +
                    "    vec3 res;\n" +
                    "    res.r=1.0-(1.0-base.r)*(1.0-blend.r);\n" +
                    "    res.g=1.0-(1.0-base.g)*(1.0-blend.g);\n" +
                    "    res.b=1.0-(1.0-base.b)*(1.0-blend.b);\n" +
                    "    res=clamp(res,0.0,1.0);\n" +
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
                    "vec3 SkinWhitening(vec3 inputColor,float fWhite)\n" +
                    "{\n" +
                    "    vec3 outputColor=inputColor.rgb;\n" +
                    "    outputColor=BlendScreen(outputColor,inputColor.rgb);\n" +
                    "    float fAlpha=dot(luminanceParam,inputColor.rgb);\n" +
                    "    outputColor=mix(inputColor.rgb,outputColor,fWhite*fAlpha);\n" +
                    "    return outputColor;\n" +
                    "}\n" +
                    "\n" +
                    "vec3 SkinPinking(vec3 inputColor,float fPink)\n" +
                    "{\n" +
                    "    vec3 pinkColor = vec3(0.961,0.624,0.973);\n" +
                    "    vec3 outputColor=inputColor.rgb;\n" +
                    "    outputColor=BlendSoftLight(outputColor,pinkColor);\n" +
                    "    float fAlpha=dot(luminanceParam,inputColor.rgb);\n" +
                    "    outputColor=mix(inputColor.rgb,outputColor,fPink*fAlpha);\n" +
                    "    return outputColor;\n" +
                    "}\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "    vec3 centralColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
                    "    centralColor = SkinPinking(centralColor, 0.5);\n" +
                    "    centralColor = SkinWhitening(centralColor, 0.5);\n" +
                    "    centralColor = clamp(centralColor, 0.0, 1.0);\n" +
                    "    gl_FragColor = vec4(centralColor, 1.0);\n" +
                    "}\n";

    /**
     * Pairs a pass-through vertex shader with the fragment source. The attributes position and
     * inputTextureCoordinate and the sampler inputImageTexture are the names that the code binding
     * vertex data and the texture has to use.
     */
    public SkinPinkFilter() {
        // No matrix is applied, so positions must already be in clip space, and only the xy of the
        // texture coordinate reaches the fragment stage.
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
