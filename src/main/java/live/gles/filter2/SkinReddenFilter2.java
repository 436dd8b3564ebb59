/*
 * Runs three colour steps per pixel in a fragment shader, each at strength 0.3 and each feeding
 * the next: a reddening step, a soft-light blend toward a fixed colour, and a screen blend of the
 * colour with itself. A single clamp follows before the pixel is written with alpha 1. The
 * reddening step chains a light screen brighten, a saturation push, a pull of blue toward green,
 * and a luminance-weighted square-root lift. The vertex stage only forwards positions and texture
 * coordinates, and ImageFilter receives both sources through the constructor.
 */
package live.gles.filter2;

/**
 * Tracing gray 0.5 through SkinRedden: the screen blend gives 0.75, mixed at 0.06 to 0.515, and
 * the saturation push leaves gray unchanged. clearColor then stays 0.515 with luminance 0.515.
 * Soft light against white reduces to sqrt, giving 0.718, mixed at 0.515 to 0.619. The last mix,
 * at 0.3*0.515, gives 0.531. clearColor keeps red and green and sets blue to the average of green
 * and blue. That last mix starts from the saturated colour, not the sampled one.
 */
public class SkinReddenFilter2 extends ImageFilter {

    /**
     * Unlike the sibling filters, soft light here uses sqrt(max(base,0)). SkinRedden's mix(gray,
     * colour, 1.0+fRed) extrapolates 30% beyond the colour away from gray, which can push a
     * channel below zero, and GLSL leaves sqrt of a negative value undefined. No clamp sits
     * between the three stages, so later stages may see slightly out-of-range input until the
     * final clamp. Both pink-step blend channels are at least 0.5, so that step always takes the
     * sqrt branch.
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
                    "        res.r=sqrt(max(base.r,0.0))*(2.0*blend.r-1.0)+2.0*base.r*(1.0-blend.r);\n" +
                    "    }\n" +
                    "    if(blend.g< 0.5)\n" +
                    "    {\n" +
                    "        res.g=2.0*base.g*blend.g+base.g*base.g*(1.0-2.0*blend.g);\n" +
                    "    }\n" +
                    "    else\n" +
                    "    {\n" +
                    "        res.g=sqrt(max(base.g,0.0))*(2.0*blend.g-1.0)+2.0*base.g*(1.0-blend.g);\n" +
                    "    }\n" +
                    "    if(blend.b< 0.5)\n" +
                    "    {\n" +
                    "        res.b=2.0*base.b*blend.b+base.b*base.b*(1.0-2.0*blend.b);\n" +
                    "    }\n" +
                    "    else\n" +
                    "    {\n" +
                    "        res.b=sqrt(max(base.b,0.0))*(2.0*blend.b-1.0)+2.0*base.b*(1.0-blend.b);\n" +
                    "    }\n" +
                    "    res=clamp(res,0.0,1.0);\n" +
                    "    return res;\n" +
                    "}\n" +
                    "\n" +
                    "vec3 SkinRedden(vec3 inputColor,float fRed)\n" +
                    "{\n" +
                    "    vec3 outputColor;\n" +
                    "    outputColor=BlendScreen(inputColor,inputColor.rgb);\n" +
                    "    outputColor=mix(inputColor,outputColor,0.2*fRed);\n" +
                    "    float gray=dot(outputColor,luminanceParam);\n" +
                    "    outputColor=mix(vec3(gray),outputColor,1.0+fRed);\n" +
                    "    inputColor=outputColor;\n" +
                    "    vec3 clearColor=mix(inputColor.rgg,inputColor,0.5);\n" +
                    "    float fAlpha=dot(clearColor,luminanceParam);\n" +
                    "    outputColor=BlendSoftLight(clearColor,vec3(1.0));\n" +
                    "    outputColor=mix(clearColor,outputColor,fAlpha);\n" +
                    "    outputColor=mix(inputColor.rgb,outputColor,fRed*fAlpha);\n" +
                    "    return outputColor;\n" +
                    "}\n" +
                    "\n" +
                    "vec3 SkinPinking(vec3 inputColor,float fPink)\n" +
                    "{\n" +
                    "    vec3 pinkColor=vec3(0.53,0.89,0.95);\n" +
                    "    vec3 outputColor=inputColor.rgb;\n" +
                    "    outputColor=BlendSoftLight(outputColor,pinkColor);\n" +
                    "    float fAlpha=dot(luminanceParam,inputColor.rgb);\n" +
                    "    outputColor=mix(inputColor.rgb,outputColor,fPink*fAlpha);\n" +
                    "    return outputColor;\n" +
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
                    "void main()\n" +
                    "{\n" +
                    "    vec3 centralColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
                    "    centralColor = SkinRedden(centralColor,0.3);\n" +
                    "    centralColor = SkinPinking(centralColor,0.3);\n" +
                    "    centralColor = SkinWhitening(centralColor,0.3);\n" +
                    "    centralColor = clamp(centralColor, 0.0, 1.0);\n" +
                    "    gl_FragColor = vec4(centralColor, 1.0);\n" +
                    "}\n";

    /**
     * The vertex stage applies no transform, so geometry must arrive in clip space. position,
     * inputTextureCoordinate and inputImageTexture are the names the binding code has to use.
     */
    public SkinReddenFilter2() {
        // Only the xy of the texture coordinate is forwarded; any further components of that
        // attribute are dropped.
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
