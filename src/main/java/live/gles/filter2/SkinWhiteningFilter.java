/*
 * Brightens and tints pixels without extra textures. The shader screen-blends a fixed pink onto
 * each pixel, then screen-blends the result with itself. Each step is mixed in by a weight
 * proportional to the pixel's luma, so dark areas barely change and bright areas change most.
 * textureIds5 stays null, so MultiTextureFilter binds no extra textures.
 */
package live.gles.filter2;

public class SkinWhiteningFilter extends MultiTextureFilter {

	
	/**
	 * The vertex stage passes the position and texture coordinate through unchanged.
	 */
	public SkinWhiteningFilter() {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentShaderSource3);
    }
	
	/**
	 * The screen blend computes 1-(1-a)(1-b), which never darkens a pixel. For example, a = b =
	 * 0.5 gives 0.75. The luma weights sum to 1.0, so a grey 0.5 pixel has fAlpha 0.5, and
	 * whitening with strength 0.5 mixes in 0.25 of the change: 0.5 + 0.25*(0.75-0.5) = 0.5625. A
	 * black pixel has zero luma and stays unchanged. Pinking runs before whitening.
	 */
	private static final String fragmentShaderSource3="precision lowp float;\n" +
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
			"vec3 SkinWhitening(vec3 inputColor,float fWhite)\n" +
			"{\n" +
			"    vec3 outputColor=inputColor.rgb;\n" +
			"    outputColor=BlendScreen(outputColor,inputColor.rgb);\n" +
			"    float fAlpha=dot(luminanceParam,inputColor.rgb);\n" +
			"    outputColor=mix(inputColor.rgb,outputColor,fWhite*fAlpha);\n" +
			"    return outputColor;\n" +
			"}\n" +
			"\n" +
			"vec3 SkinPinking1(vec3 inputColor,float fPink)\n" +
			"{\n" +
			"    vec3 pinkColor=vec3(0.87,0.14,0.62);\n" +
			"    vec3 outputColor=inputColor.rgb;\n" +
			"    outputColor=BlendScreen(outputColor,pinkColor);\n" +
			"    float fAlpha=dot(luminanceParam,inputColor.rgb);\n" +
			"    outputColor=mix(inputColor.rgb,outputColor,fPink*fAlpha);\n" +
			"    return outputColor;\n" +
			"}\n" +
			"\n" +
			"void main()\n" +
			"{\n" +
			"    vec3 centralColor = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
			"    centralColor = SkinPinking1(centralColor,0.5);\n" +
			"    centralColor = SkinWhitening(centralColor,0.5);\n" +
			"    centralColor = clamp(centralColor, 0.0, 1.0);\n" +
			"    gl_FragColor = vec4(centralColor, 1.0);\n" +
			"}\n";
}
