/*
 * Draws the input texture through a quad whose corners are moved so that the picture keeps its
 * aspect ratio inside the output, centred, with empty space on the short sides. init forwards
 * EncodeState values to cropTextureCoords, which computes the fitted rectangle in normalized
 * device coordinates and passes it to setCubeCoordinates. The shaders only copy each texel
 * through.
 */
package live.gles.filter2;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.GlFilter;

public class ExternalTextureFilter extends GlFilter {
    public ExternalTextureFilter() {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void init(int width, int height, EncodeState state, VideoConfiguration videoConfiguration) {
        super.init(width, height, state, videoConfiguration);
        // With a null state the quad stays as the base class left it.
        if (state != null) {
            // The state's getHeight, getBitrate and getFrameRate values fill the preview_width,
            // preview_height and frameRate parameters, in that order.
            cropTextureCoords(width, height, state.getHeight(), state.getBitrate(), state.getFrameRate());
        }
    }

    // Fits the preview into the view keeping its aspect ratio; a rotation of 90/270 swaps the preview sides.
    private void cropTextureCoords(float viewWidth, float viewHeight, float preview_width,
            float preview_height, float frameRate) {
        // A zero size on any side would divide by zero below, so the method returns and leaves the
        // quad unchanged.
        if (viewWidth == 0 || viewHeight == 0 || preview_width == 0 || preview_height == 0)
            return;
        // viewRatio holds the longer preview side and preRatio the shorter one.
        float viewRatio = Math.max(preview_width,preview_height);
        float preRatio = Math.min(preview_width,preview_height);

        // At 90 or 270 the sides swap. For example, 1280x720 becomes width 720 and height 1280,
        // and 720x1280 becomes 1280x720.
        if (preview_width > preview_height&&(frameRate == 90.0f||frameRate ==270.0f)) {
            preview_height = viewRatio;
            preview_width = preRatio;
        }else if (preview_width < preview_height&&(frameRate == 90.0f||frameRate ==270.0f)) {
            preview_height = preRatio;
            preview_width = viewRatio;
        }

        float width;
        float height;
        // A portrait preview is fitted to the view height and anything else to the view width. For
        // example, a 1080x1920 view with a 1280x720 preview gives width 1080 and height
        // 1080*720/1280 = 607.5.
        if (preview_width < preview_height) {
            width = preview_width * viewHeight / preview_height;
            height = viewHeight;
        } else {
            width = viewWidth;
            height = viewWidth * preview_height / preview_width;
        }
        // These offsets centre the rectangle. In the example above, y = (1920 - 607.5) / 2 =
        // 656.25.
        float x = (viewWidth - width) / 2;
        float y = (viewHeight - height) / 2;
        // Pixel positions map to normalized device coordinates, with x running from -1 at the left
        // and y from 1 at the top. The example's top edge becomes 1 - 2*(656.25/1920) ≈ 0.316.
        float displayLeft = -1 + 2 * (x / viewWidth);
        float displayTop = 1 - 2 * (y / viewHeight);
        float displayRight = -1 + 2 * ((width + x) / viewWidth);
        float displayButtom = 1 - 2 * ((height + y) / viewHeight);
        // The vertices are listed in the order top-left, bottom-left, top-right, bottom-right.
        float newCube[] = {displayLeft, displayTop,
                displayLeft, displayButtom,
                displayRight, displayTop,
                displayRight, displayButtom,
        };
        setCubeCoordinates(newCube);
    }

    private static final String vertexShader = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    private static final String fragmentShader = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying vec2  textureCoordinate;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";
}
