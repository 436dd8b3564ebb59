package live.gles.decorate.model;

/**
 * A PNG frame sequence of a sticker (files directory/folderName_NNN.png) and how it is aligned to
 * face landmarks: leftIndex/rightIndex are the landmarks whose distance matches scaleWidth
 * sticker pixels, alignX/alignY the sticker pixel placed on the centre of alignIndexList.
 */
public class FrameSequenceInfo {
    public String folderName;
    public String directory;
    public int frameCount;
    public long frameDuration;
    public int leftIndex;
    public int rightIndex;
    public int width;
    public int height;
    public int scaleWidth;
    public int alignX;
    public int alignY;
    public int[] alignIndexList;
}
