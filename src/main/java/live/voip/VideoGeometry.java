package live.voip;

/**
 * Static utility class for vertex/texture coordinate calculations.
 * Provides aspect-fill and crop transformations for video rendering.
 */
public class VideoGeometry {

    // Full-screen quad vertex coordinates
    public static final float[] VERTEX_COORDS = {
            -1.0f, -1.0f,  // bottom-left
             1.0f, -1.0f,  // bottom-right
            -1.0f,  1.0f,  // top-left
             1.0f,  1.0f   // top-right
    };

    // Standard texture coordinates
    public static final float[] TEXTURE_COORDS = {
            0.0f, 0.0f,  // bottom-left
            1.0f, 0.0f,  // bottom-right
            0.0f, 1.0f,  // top-left
            1.0f, 1.0f   // top-right
    };

    // Texture coordinates flipped on both axes
    public static final float[] FLIPPED_TEXTURE_COORDS = {
            1.0f, 1.0f, // bottom-left
            0.0f, 1.0f, // bottom-right
            1.0f, 0.0f, // top-left
            0.0f, 0.0f  // top-right
    };

    /**
     * Calculate vertex coordinates for aspect-fill scaling.
     * Stretches the quad to fill the view while maintaining frame aspect ratio.
     *
     * @param viewWidth View width
     * @param viewHeight View height
     * @param frameWidth Frame width
     * @param frameHeight Frame height
     * @return Modified vertex coordinates array
     */
    public static float[] aspectFitVertices(float viewWidth, float viewHeight,
                                             float frameWidth, float frameHeight) {
        // A fresh array each call, so callers can change the result without touching
        // VERTEX_COORDS.
        float[] vertices = {
                -1.0f, -1.0f,
                 1.0f, -1.0f,
                -1.0f,  1.0f,
                 1.0f,  1.0f
        };

        // Cross-multiplying catches exactly equal aspect ratios without dividing; those return the
        // plain full-screen quad.
        if (frameWidth * viewHeight != frameHeight * viewWidth) {
            float frameRatio = frameWidth / frameHeight;
            float viewRatio = viewWidth / viewHeight;

            // The scale is always above 1 here, pushing vertices past clip space. Example: frame
            // 1920x1080 (1.78) in a 1080x1080 view (1.0) gives x from -1.78 to 1.78.
            if (frameRatio > viewRatio) {
                // Frame is wider than view — stretch horizontally
                float scale = frameRatio / viewRatio;
                for (int i = 0; i < vertices.length; i += 2) {
                    vertices[i] *= scale;
                }
            } else {
                // Frame is taller than view — stretch vertically
                float scale = viewRatio / frameRatio;
                for (int i = 0; i < vertices.length; i += 2) {
                    vertices[i + 1] *= scale;
                }
            }
        }
        return vertices;
    }

    /**
     * Calculate texture coordinates for center-cropping (like CSS cover).
     * Crops the video to fill the view without distortion.
     *
     * @param viewWidth View width
     * @param viewHeight View height
     * @param frameWidth Frame width
     * @param frameHeight Frame height
     * @return Modified texture coordinates array
     */
    public static float[] centerCropTexCoords(float viewWidth, float viewHeight,
                                               float frameWidth, float frameHeight) {
        float[] texCoords;
        float viewRatio = viewWidth / viewHeight;
        float frameRatio = frameWidth / frameHeight;

        if (viewWidth * frameHeight != viewHeight * frameWidth) {
            if (viewRatio > frameRatio) {
                // View is wider — crop top and bottom
                float offset = (1.0f - frameRatio / viewRatio) / 2.0f;
                // Example: view 16:9 (1.78), frame 4:3 (1.33): 1.33 / 1.78 = 0.75, offset 0.125,
                // so v runs from 0.125 to 0.875.
                texCoords = new float[]{0.0f, offset, 1.0f, offset, 0.0f, 1.0f - offset, 1.0f, 1.0f - offset};
            } else {
                // View is taller — crop left and right
                float offset = (1.0f - viewRatio / frameRatio) / 2.0f;
                texCoords = new float[]{offset, 0.0f, 1.0f - offset, 0.0f, offset, 1.0f, 1.0f - offset, 1.0f};
            }
        } else {
            // This branch returns the shared TEXTURE_COORDS array itself, so writing into the
            // result changes it for every caller.
            texCoords = TEXTURE_COORDS;
        }
        return texCoords;
    }
}
