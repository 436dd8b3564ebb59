/*
 * Shifts and brightens each pixel in a fragment shader. It first applies a luminance-weighted
 * soft-light blend against a fixed colour at strength 0.6, then clamps. It then applies a
 * luminance-weighted screen blend of the colour with itself at strength 0.6 and clamps again
 * before writing alpha 1. The vertex stage forwards position and texture coordinate unchanged, and
 * both sources go to the ImageFilter constructor, so the class holds no runtime state.
 */
package live.gles.filter2;

/**
 * The class's only member beyond the constructor is the fragment source; everything else is
 * inherited from ImageFilter.
 */
public class SkinWhitenPinkFilter extends ImageFilter {
    /**
     * The blend colour's red 0.11 and green 0.35 fall below 0.5, so they take soft light's
     * quadratic branch and are lowered. Blue 0.95 takes the sqrt branch and is raised. For gray
     * 0.5, red becomes 0.11+0.25*0.78 = 0.305, green 0.425, and blue 0.636+0.05 = 0.686. Each is
     * mixed at 0.6*0.5 = 0.3, giving 0.441, 0.478 and 0.556. The clamp after this step holds
     * whitening's input to [0,1].
     */
    private static final String fragmentShaderSource = "precision lowp float;\n" +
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
            "    vec3 pinkColor = vec3(0.11,0.35,0.95);\n" +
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
            "    centralColor = SkinPinking(centralColor, 0.6);\n" +
            "    centralColor = clamp(centralColor, 0.0, 1.0);\n" +
            "    centralColor = SkinWhitening(centralColor, 0.6);\n" +
            "    centralColor = clamp(centralColor, 0.0, 1.0);\n" +
            "    gl_FragColor = vec4(centralColor, 1.0);\n" +
            "}\n";

    /**
     * Vertex positions pass through untransformed, so callers supply clip-space geometry and bind
     * the texture under inputImageTexture.
     */
    public SkinWhitenPinkFilter() {
        // Only the xy of inputTextureCoordinate is passed on as textureCoordinate for the fragment
        // stage to sample with.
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
