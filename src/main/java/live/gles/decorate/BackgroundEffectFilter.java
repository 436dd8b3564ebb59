/*
 * Draws an animated frame sequence as an overlay on the input texture, in a box centred on the
 * frame. loadFrames decodes PNG frames into bitmaps on an ExecutorHub thread, holding frameLock
 * for the whole loop, and sets loaded once the loop ends. After that, each isDrawSkipped call runs
 * updateStickerTexture, which uploads the next bitmap into stickerTexture once the frame duration
 * has passed. onPreDraw then binds that texture to unit 3 for the fragment shader. reset sets
 * cancelled to stop an unfinished load, deletes the texture, clears the timing state and recycles
 * the bitmaps.
 */
package live.gles.decorate;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import live.DYLog;
import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;
import live.gles.decorate.model.FrameSequenceInfo;
import live.gles.decorate.utils.FileUtils;
import live.gles.utils.GlUtils;
import live.imaging.ExecutorHub;

public class BackgroundEffectFilter extends OffscreenGlFilter {

    private static final String TAG = "DYGLBackgroundEffectFilter";
    /**
     * Stored only through setEffectEnabled and read through isEnabled; nothing in this class's
     * draw path checks it.
     */
    private boolean enabled = false;
    /**
     * Set by the loader thread after its loop finishes, even if some frames failed to decode;
     * until then isDrawSkipped always returns true.
     */
    private boolean loaded = false;
    /**
     * Polled by the loader before and after each decode, so reset can stop a load that is still
     * running.
     */
    private boolean cancelled = false;
    /**
     * Held by the loader for the whole decode loop and by recycleBitmaps, so recycling waits until
     * a running load returns.
     */
    private ReentrantLock frameLock = new ReentrantLock();
    protected LinkedList<Bitmap> bitmaps = new LinkedList<>();
    /**
     * Index into bitmaps of the next frame to upload; it wraps to 0 past the end.
     */
    private int frameIndex = 0;
    private FrameSequenceInfo frameSequence;
    protected int inputTexture2Location;
    protected int flipStickerLocation;
    protected int alphaLocation;
    protected int aspectRatioLocation;
    /**
     * -1 means there is no sticker texture; the field starts at 0 until the first update or reset.
     */
    protected int stickerTexture;
    /**
     * Milliseconds accumulated toward the next frame advance; lastTimeMs of -1 means there is no
     * earlier sample to measure from.
     */
    private long elapsedMs = 0;
    private long lastTimeMs = -1;

    public BackgroundEffectFilter() {
        // Inside a box of width 0.575*aspectRatio and height 1.0 centred at (0.5, 0.5),
        // coordinates are remapped to 0..1 (x=0.5 with width 1.022 gives (0+0.511)/1.022=0.5),
        // then the sticker sample is blended over the base colour and mixed in by alpha.
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "precision highp float;\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        "uniform int flipSticker;\n" +
                        "uniform float aspectRatio; // ratio=height/width\n" +
                        "uniform float alpha;\n" +
                        "\n" +
                        "    vec4 blendNormal(vec4 c1, vec4 c2) {\n" +
                        "        vec4 outputColor;\n" +
                        "        outputColor.r = c1.r + c2.r * c2.a * (1.0 - c1.a);\n" +
                        "        outputColor.g = c1.g + c2.g * c2.a * (1.0 - c1.a);\n" +
                        "        outputColor.b = c1.b + c2.b * c2.a * (1.0 - c1.a);\n" +
                        "        outputColor.a = c1.a + c2.a * (1.0 - c1.a);\n" +
                        "        return outputColor;\n" +
                        "    }\n" +
                        "\n" +
                        "    void main(){\n" +
                        "        gl_FragColor = texture2D(inputImageTexture,textureCoordinate);\n" +
                        "        vec2 resize = vec2(0.575*aspectRatio,1.0);\n" +
                        "        vec2 target = vec2(0.5, 0.5);\n" +
                        "\n" +
                        "        if(textureCoordinate.x<=(target.x+resize.x*0.5) && textureCoordinate.x>(target.x-resize.x*0.5) &&\n" +
                        "                textureCoordinate.y<=(target.y+resize.y*0.5) && textureCoordinate.y>(target.y-resize.y*0.5) )\n" +
                        "        {\n" +
                        "            float x_coord = (textureCoordinate.x-target.x+resize.x*0.5)/resize.x;\n" +
                        "            float y_coord = (textureCoordinate.y-target.y+resize.y*0.5)/resize.y;\n" +
                        "            vec2 coordUse;  if (flipSticker == 1) {\n" +
                        "            coordUse = vec2( x_coord, 1.0 - y_coord );\n" +
                        "        } else {\n" +
                        "            coordUse = vec2( x_coord, y_coord );\n" +
                        "        }\n" +
                        "            vec4 pickSample = texture2D(inputImageTexture2, coordUse);\n" +
                        "            gl_FragColor = mix(gl_FragColor, blendNormal(pickSample, gl_FragColor), alpha);\n" +
                        "        }\n" +
                        "    }\n");
    }

    /**
     * Returns false only when frames are loaded and updateStickerTexture leaves a texture id other
     * than -1; each call also advances the animation clock.
     */
    @Override
    protected boolean isDrawSkipped() {
        if (loaded) {
            updateStickerTexture();
            if (stickerTexture != -1) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        // A value of 1 makes the shader sample the sticker at 1 - y_coord.
        GLES20.glUniform1i(flipStickerLocation, 1);
        // With alpha 1, mix returns the blended colour unchanged.
        GLES20.glUniform1f(alphaLocation, 1.0f);
        // This is height divided by width. For example, 720x1280 gives about 1.778, so the box
        // width is 0.575*1.778≈1.022 and the box spans the full frame width.
        float aspectRatio = (float)framebufferHeight / (float)framebufferWidth;
        GLES20.glUniform1f(aspectRatioLocation, aspectRatio);
        // The sampler is pointed at unit 3 only when a texture exists.
        if (stickerTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, stickerTexture);
            GLES20.glUniform1i(inputTexture2Location, 3);
        }
    }

    @Override
    protected void onPostDraw() {
        super.onPostDraw();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Locations are looked up after the base initialization, using its program handle.
        inputTexture2Location = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        flipStickerLocation = GLES20.glGetUniformLocation(program, "flipSticker");
        alphaLocation = GLES20.glGetUniformLocation(program, "alpha");
        aspectRatioLocation = GLES20.glGetUniformLocation(program, "aspectRatio");
    }

    @Override
    public void init(
            int width,
            int height,
            EncodeState detectResult,
            VideoConfiguration configuration) {

        super.init(width, height, detectResult, configuration);
        // A framebuffer is created here only when a detect result is given, from its height and
        // bitrate values.
        if (detectResult != null)
            createFramebuffer(detectResult.getHeight(), detectResult.getBitrate());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset to the -1 sentinel so a later update does not reuse the deleted id.
        GlUtils.deleteTexture(stickerTexture);
        stickerTexture = -1;
    }

    /**
     * Returns at once; frames arrive later on the executor, and isLoaded stays false until the
     * task's loop ends.
     */
    public void loadFrames(FrameSequenceInfo sequenceInfo) {
        frameSequence = sequenceInfo;
        cancelled = false;
        ExecutorHub.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // The field is read when the task runs, so if reset has already set it to null,
                // the task does nothing.
                if (frameSequence != null) {
                    frameLock.lock();
                    try {
                        for (
                                int frameIndex = 0,
                                frameCount = frameSequence.frameCount;
                                frameIndex < frameCount;
                                frameIndex++) {

                            if (cancelled)
                                return;

                            // For example, frame 7 of folder name bg becomes directory +
                            // "/bg_007.png".
                            String framePath = String.format(frameSequence.directory + "/" + frameSequence.folderName + "_%03d.png", frameIndex);
                            try {
                                Bitmap bitmap = FileUtils.decodeBitmap(framePath);

                                // A second check discards the work if reset ran while this frame
                                // was decoding; returning leaves loaded false and the finally
                                // block still unlocks.
                                if (cancelled)
                                    return;

                                // A frame that throws IOException is skipped, so the list can hold
                                // fewer than frameCount bitmaps, and playback wraps on the list's
                                // real size.
                                bitmaps.addLast(bitmap);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        loaded = true;
                    } catch (Exception e) {
                        // Any other failure stops the loop and leaves loaded false.
                        DYLog.error(TAG, e.toString());
                    } finally {
                        frameLock.unlock();
                    }
                }
            }
        });
    }

    public void recycleBitmaps() {
        frameLock.lock();
        if (bitmaps != null && bitmaps.size() > 0) {
            for (Bitmap bitmap : bitmaps) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            bitmaps.clear();
        }
        frameLock.unlock();
        System.gc();
    }

    /**
     * cancelled is set first so that a running loader returns at its next check and releases
     * frameLock; otherwise recycleBitmaps would wait for the whole sequence to decode.
     */
    public void reset() {
        cancelled = true;
        loaded = false;
        frameSequence = null;
        this.lastTimeMs = -1;
        this.elapsedMs = 0;
        this.enabled = false;
        frameIndex = 0;
        GlUtils.deleteTexture(stickerTexture);
        stickerTexture = -1;

        recycleBitmaps();
    }

    // Uploads the next frame once the frame duration has elapsed, looping over the loaded frames.
    private void updateStickerTexture() {
        // With no bitmaps, -1 makes isDrawSkipped return true.
        if (bitmaps == null || bitmaps.size() == 0) {
            stickerTexture = -1;
            return;
        }

        if (frameSequence == null)
            stickerTexture = -1;

        else if (shouldAdvance(frameSequence.frameDuration)) {

            // With 3 bitmaps, index 3 wraps to 0. While shouldAdvance is false, the texture
            // uploaded last stays in use; right after reset it stays -1 until the first interval
            // passes.
            if (frameIndex >= bitmaps.size()) {
                frameIndex = 0;
            }

            // The current id is passed in, and the returned id becomes the sticker texture.
            stickerTexture = GlUtils.updateTexture(bitmaps.get(frameIndex), stickerTexture, false);
            frameIndex++;
        }
    }

    /**
     * Adds the wall-clock time since the previous call. The first call after a reset or a trigger
     * only records the time. With an interval of 40 and calls at 1000, 1030 and 1045, elapsed goes
     * 0, 30, 45, and the third call returns true. Because lastTimeMs then becomes -1, the gap
     * before the next call is not counted.
     */
    private boolean shouldAdvance(
            long interval) {
        long currentTimeMs = System.currentTimeMillis();
        if (lastTimeMs == -1) {
            lastTimeMs = currentTimeMs;
        }
        elapsedMs += currentTimeMs - lastTimeMs;
        if (elapsedMs >= interval) {
            elapsedMs = 0;
            lastTimeMs = -1;
            return true;
        }
        lastTimeMs = currentTimeMs;
        return false;
    }

    public boolean isLoaded() { return loaded; }

    public void setEffectEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
