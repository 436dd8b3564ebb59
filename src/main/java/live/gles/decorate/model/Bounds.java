package live.gles.decorate.model;

/**
 * A fixed sticker placement used when no face is tracked: left/top hold the anchor point
 * (fake_align_x/y), right the scale (fake_scale_width) and bottom the rotation (fake_rotation).
 */
public class Bounds {
    public float left;
    public float top;
    public float right;
    public float bottom;
}
