/*
 * Vertex and texture coordinates for one full quad, in the same corner order: bottom-left,
 * bottom-right, top-left, top-right.
 */
package live.voip;

/** Quad coordinates for triangle-strip drawing. */
public class QuadCoordinates {
    public static final float[] FULL_SCREEN_VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] FULL_TEXTURE_COORDS = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
}
