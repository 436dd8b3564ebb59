package live.gles.decorate.model;

/** One entry of an effect: its frame sequence, and a fixed placement or null. */
public class Sticker {
    public final FrameSequenceInfo layer;
    public final Bounds bounds;

    public Sticker(FrameSequenceInfo layer, Bounds bounds) {
        this.layer = layer;
        this.bounds = bounds;
    }
}
