/*
 * Draws an animated PNG frame sequence as a sticker over each video frame, anchored either to one
 * tracked face or to a fixed position. setSticker decodes the frames on an executor thread into a
 * list guarded by frameLock and sets framesLoaded when done. On the GL side, isDrawSkipped
 * advances the animation and uploads the current bitmap into overlayTexture once per frame
 * duration, and onPreDraw fills shader uniforms through applyFaces when landmarks are set,
 * otherwise through applyPosition. The fragment shader maps each output pixel through a per-slot
 * matrix into the sticker rectangle and blends the overlay there. reset cancels loading, deletes
 * the texture and recycles the bitmaps.
 */
package live.gles.decorate;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;
import live.gles.decorate.model.Bounds;
import live.gles.decorate.model.FrameSequenceInfo;
import live.gles.decorate.utils.FileUtils;
import live.gles.decorate.utils.IndexTable;
import live.gles.decorate.utils.PointUtils;
import live.gles.utils.GlUtils;
import live.imaging.ExecutorHub;

/**
 * The shader declares five sticker slots, selected by faceCnt, but the calls in this class only
 * ever fill slot 0. The first faceCnt slots are drawn in order, each blended over the result of
 * the previous one.
 */
public class StickerFilter extends OffscreenGlFilter {
    protected int overlayTextureLocation;
    protected int overlayTexture;
    protected int faceCountLocation;
    protected int flipLocation;
    /**
     * Each array starts at -1 until onInit fills it, and array index i matches the numeric suffix
     * i of the uniform name (alignPoint0 to alignPoint4, and so on).
     */
    protected int[] alignPointLocations = new int[] { -1, -1, -1, -1, -1 };
    protected int[] sizeLocations = new int[] { -1, -1, -1, -1, -1 };
    protected int[] rotateMatrixLocations = new int[] { -1, -1, -1, -1, -1 };
    protected int alphaLocation;
    protected float alpha = 1.0f;
    /**
     * Set by the loader thread only after every frame has been appended, and cleared by reset;
     * drawing is skipped while it is false.
     */
    private boolean framesLoaded = false;
    /**
     * Checked by the loader before and after each decode so that reset can stop a load that is
     * running, without waiting for the whole sequence.
     */
    private boolean cancelled = false;
    private boolean enabled = false;
    /**
     * Scratch matrix that applyPosition or applyFaces rebuilds completely before each upload, so
     * no state carries over between draws.
     */
    float[] transformMatrix = new float[16];

    /**
     * Copied from encodeState in init and used as the aspect ratio width / height. If init never
     * receives an encodeState, both stay 0 and the float ratio 0/0 becomes NaN.
     */
    private int height = 0;
    private int width = 0;

    private FrameSequenceInfo sticker;
    private Bounds position;
    /**
     * Shared between the loader thread, which holds it for the whole decode loop, and the GL
     * thread, which only uses tryLock in advanceFrame.
     */
    private ReentrantLock frameLock = new ReentrantLock();

    /**
     * Index of the next bitmap to upload; advanceFrame wraps it back to 0 once it reaches the list
     * size.
     */
    private int frameIndex = 0;
    protected LinkedList<Bitmap> frames = new LinkedList<Bitmap>();
    /**
     * Milliseconds accumulated toward the next frame change; lastFrameTime == -1 means timing
     * restarts on the next call.
     */
    private long elapsedTime = 0;
    private long lastFrameTime = -1;
    /**
     * Landmarks of a single face; when null, onPreDraw falls back to the fixed position set by
     * setPosition.
     */
    private PointF[] faces;
    private int faceAngle;

    public StickerFilter() {
        // The vertex shader passes positions and coordinates through unchanged. For slot k, the
        // fragment shader mirrors x, multiplies by rotateMatrixk, and tests the point against a
        // rectangle centered at alignPointk with extent sizek. The left and bottom edges are
        // exclusive, the right and top edges inclusive. It rescales the point to 0..1: for
        // example, with center x 0.5, size x 0.2 and point x 0.55, x_coord = (0.55 - 0.5 + 0.1) /
        // 0.2 = 0.75. It then samples the sticker, optionally flips y, composites the sticker over
        // the frame with blendNormal and mixes by alpha.
        super(
                "" +
                        "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "" +
                        "            precision highp float;\n" +
                        "    varying highp vec2 textureCoordinate;\n" +
                        "\n" +
                        "    uniform sampler2D inputImageTexture;\n" +
                        "    uniform sampler2D inputImageTexture2;\n" +
                        "\n" +
                        "    uniform int faceCnt;\n" +
                        "    uniform int flipSticker;\n" +
                        "    uniform int mirrorSticker;\n" +
                        "    uniform vec2 alignPoint0;\n" +
                        "    uniform vec2 alignPoint1;\n" +
                        "    uniform vec2 alignPoint2;\n" +
                        "    uniform vec2 alignPoint3;\n" +
                        "    uniform vec2 alignPoint4;\n" +
                        "    uniform vec2 size0;\n" +
                        "    uniform vec2 size1;\n" +
                        "    uniform vec2 size2;\n" +
                        "    uniform vec2 size3;\n" +
                        "    uniform vec2 size4;\n" +
                        "    uniform mat4 rotateMatrix0;\n" +
                        "    uniform mat4 rotateMatrix1;\n" +
                        "    uniform mat4 rotateMatrix2;\n" +
                        "    uniform mat4 rotateMatrix3;\n" +
                        "    uniform mat4 rotateMatrix4;\n" +
                        "    uniform float alpha;\n" +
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
                        "    void main() {\n" +
                        "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "        if (faceCnt < 1) {\n" +
                        "            return;\n" +
                        "        }\n" +
                        "        if (faceCnt > 0) {\n" +
                        "            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n" +
                        "            originCoord = rotateMatrix0 * originCoord;\n" +
                        "            if (originCoord.x <= (alignPoint0.x + size0.x * 0.5) && originCoord.x > (alignPoint0.x - size0.x * 0.5) &&\n" +
                        "                    originCoord.y <= (alignPoint0.y + size0.y * 0.5) && originCoord.y > (alignPoint0.y - size0.y * 0.5)) {\n" +
                        "                float x_coord = (originCoord.x - alignPoint0.x + size0.x * 0.5) / size0.x;\n" +
                        "                float y_coord;\n" +
                        "                if (originCoord.y > alignPoint0.y) {\n" +
                        "                    y_coord = (originCoord.y - alignPoint0.y + size0.y * 0.5) / size0.y;\n" +
                        "                } else {\n" +
                        "                    y_coord = (originCoord.y - alignPoint0.y + size0.y * 0.5) / size0.y;\n" +
                        "                }\n" +
                        "                vec2 coordUse;" +
                        "            if (flipSticker == 1) {\n" +
                        "                    coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
                        "                } else {\n" +
                        "                    coordUse = vec2(x_coord, y_coord);\n" +
                        "                }\n" +
                        "                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
                        "                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n" +
                        "            }\n" +
                        "        }\n" +
                        "        if (faceCnt > 1) {\n" +
                        "            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n" +
                        "            originCoord = rotateMatrix1 * originCoord;\n" +
                        "            if (originCoord.x <= (alignPoint1.x + size1.x * 0.5) && originCoord.x > (alignPoint1.x - size1.x * 0.5) &&\n" +
                        "                    originCoord.y <= (alignPoint1.y + size1.y * 0.5) && originCoord.y > (alignPoint1.y - size1.y * 0.5)) {\n" +
                        "                float x_coord = (originCoord.x - alignPoint1.x + size1.x * 0.5) / size1.x;\n" +
                        "                float y_coord;\n" +
                        "                if (originCoord.y > alignPoint1.y) {\n" +
                        "                    y_coord = (originCoord.y - alignPoint1.y + size1.y * 0.5) / size1.y;\n" +
                        "                } else {\n" +
                        "                    y_coord = (originCoord.y - alignPoint1.y + size1.y * 0.5) / size1.y;\n" +
                        "                }\n" +
                        "                vec2 coordUse;" +
                        "            if (flipSticker == 1) {\n" +
                        "                    coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
                        "                } else {\n" +
                        "                    coordUse = vec2(x_coord, y_coord);\n" +
                        "                }\n" +
                        "                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
                        "                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n" +
                        "            }\n" +
                        "        }\n" +
                        "        if (faceCnt > 2) {\n" +
                        "            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n" +
                        "            originCoord = rotateMatrix2 * originCoord;\n" +
                        "            if (originCoord.x <= (alignPoint2.x + size2.x * 0.5) && originCoord.x > (alignPoint2.x - size2.x * 0.5) &&\n" +
                        "                    originCoord.y <= (alignPoint2.y + size2.y * 0.5) && originCoord.y > (alignPoint2.y - size2.y * 0.5)) {\n" +
                        "                float x_coord = (originCoord.x - alignPoint2.x + size2.x * 0.5) / size2.x;\n" +
                        "                float y_coord;\n" +
                        "                if (originCoord.y > alignPoint2.y) {\n" +
                        "                    y_coord = (originCoord.y - alignPoint2.y + size2.y * 0.5) / size2.y;\n" +
                        "                } else {\n" +
                        "                    y_coord = (originCoord.y - alignPoint2.y + size2.y * 0.5) / size2.y;\n" +
                        "                }\n" +
                        "                vec2 coordUse;" +
                        "            if (flipSticker == 1) {\n" +
                        "                    coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
                        "                } else {\n" +
                        "                    coordUse = vec2(x_coord, y_coord);\n" +
                        "                }\n" +
                        "                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
                        "                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n" +
                        "            }\n" +
                        "        }\n" +
                        "        if (faceCnt > 3) {\n" +
                        "            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n" +
                        "            originCoord = rotateMatrix3 * originCoord;\n" +
                        "            if (originCoord.x <= (alignPoint3.x + size3.x * 0.5) && originCoord.x > (alignPoint3.x - size3.x * 0.5) &&\n" +
                        "                    originCoord.y <= (alignPoint3.y + size3.y * 0.5) && originCoord.y > (alignPoint3.y - size3.y * 0.5)) {\n" +
                        "                float x_coord = (originCoord.x - alignPoint3.x + size3.x * 0.5) / size3.x;\n" +
                        "                float y_coord;\n" +
                        "                if (originCoord.y > alignPoint3.y) {\n" +
                        "                    y_coord = (originCoord.y - alignPoint3.y + size3.y * 0.5) / size3.y;\n" +
                        "                } else {\n" +
                        "                    y_coord = (originCoord.y - alignPoint3.y + size3.y * 0.5) / size3.y;\n" +
                        "                }\n" +
                        "                vec2 coordUse;" +
                        "            if (flipSticker == 1) {\n" +
                        "                    coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
                        "                } else {\n" +
                        "                    coordUse = vec2(x_coord, y_coord);\n" +
                        "                }\n" +
                        "                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
                        "                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n" +
                        "            }\n" +
                        "        }\n" +
                        "        if (faceCnt > 4) {\n" +
                        "            vec4 originCoord = vec4(1.0 - textureCoordinate.x, textureCoordinate.y, 0, 1.0);\n" +
                        "            originCoord = rotateMatrix4 * originCoord;\n" +
                        "            if (originCoord.x <= (alignPoint4.x + size4.x * 0.5) && originCoord.x > (alignPoint4.x - size4.x * 0.5) &&\n" +
                        "                    originCoord.y <= (alignPoint4.y + size4.y * 0.5) && originCoord.y > (alignPoint4.y - size4.y * 0.5)) {\n" +
                        "                float x_coord = (originCoord.x - alignPoint4.x + size4.x * 0.5) / size4.x;\n" +
                        "                float y_coord;\n" +
                        "                if (originCoord.y > alignPoint4.y) {\n" +
                        "                    y_coord = (originCoord.y - alignPoint4.y + size4.y * 0.5) / size4.y;\n" +
                        "                } else {\n" +
                        "                    y_coord = (originCoord.y - alignPoint4.y + size4.y * 0.5) / size4.y;\n" +
                        "                }\n" +
                        "                vec2 coordUse;" +
                        "            if (flipSticker == 1) {\n" +
                        "                    coordUse = vec2(x_coord, 1.0 - y_coord);\n" +
                        "                } else {\n" +
                        "                    coordUse = vec2(x_coord, y_coord);\n" +
                        "                }\n" +
                        "                vec4 c1 = texture2D(inputImageTexture2, coordUse);\n" +
                        "                gl_FragColor = mix(gl_FragColor,blendNormal(c1, gl_FragColor),alpha);\n" +
                        "            }\n" +
                        "        }\n" +
                        "\n" +
                        "/*\n" +
                        "    vec2 v1 = vec2(0,0);\n" +
                        "    vec2 v2 = vec2(0.5,0);\n" +
                        "    vec2 v3 = vec2(1,0);\n" +
                        "    vec2 v4 = vec2(0.5,0.5);\n" +
                        "    vec2 v5 = vec2(0,1);\n" +
                        "    vec2 v6 = vec2(0.5,1);\n" +
                        "    vec2 v7 = vec2(1,1);\n" +
                        "    vec2 v8 = vec2(0.25,0.25);\n" +
                        "    vec2 v9 = vec2(0.75,0.75);\n" +
                        "    vec2 v10 = vec2(0.25,0.75);\n" +
                        "    vec2 v11 = vec2(0.75,0.25);\n" +
                        "    if (distance(textureCoordinate, v1) < 0.01)\n" +
                        "    {\n" +
                        "      gl_FragColor = vec4(1, 0, 0, 0);\n" +
                        "    }\n" +
                        "    if (distance(textureCoordinate, v2) < 0.01)\n" +
                        "    {\n" +
                        "      gl_FragColor = vec4(1, 0, 0, 0);\n" +
                        "    }\n" +
                        "    if (distance(textureCoordinate, v3) < 0.01)\n" +
                        "    {\n" +
                        "      gl_FragColor = vec4(1, 0, 0, 0);\n" +
                        "    }\n" +
                        "    if (distance(textureCoordinate, v4) < 0.01)\n" +
                        "    {\n" +
                        "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                        "    }\n" +
                        "    if (distance(textureCoordinate, v5) < 0.01)\n" +
                        "    {\n" +
                        "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                        "    }\n" +
                        "    if (distance(textureCoordinate, v6) < 0.01)\n" +
                        "    {\n" +
                        "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                        "    }\n" +
                        "    if (distance(textureCoordinate, v7) < 0.01)\n" +
                        "    {\n" +
                        "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                        "    }\n" +
                        "    if (distance(textureCoordinate, v8) < 0.01)\n" +
                        "    {\n" +
                        "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                        "    }\n" +
                        "    if (distance(textureCoordinate, v9) < 0.01)\n" +
                        "    {\n" +
                        "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                        "    }\n" +
                        "    if (distance(textureCoordinate, v10) < 0.01)\n" +
                        "    {\n" +
                        "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                        "    }\n" +
                        "    if (distance(textureCoordinate, v11) < 0.01)\n" +
                        "    {\n" +
                        "      gl_FragColor = vec4(0, 1, 0, 0);\n" +
                        "    }\n" +
                        "    */\n" +
                        "    }\n" +
                        "");
    }


    @Override
    protected void onInit() {
        // The program must already be linked by the superclass before uniform locations can be
        // queried. A name the GL compiler dropped as inactive yields -1, and GL ignores uniform
        // calls made to location -1.
        super.onInit();
        overlayTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        faceCountLocation = GLES20.glGetUniformLocation(program, "faceCnt");
        flipLocation = GLES20.glGetUniformLocation(program, "flipSticker");
        // The names are built as base name plus index, so the loop bounds must match the five
        // numbered uniforms declared in the fragment shader.
        for (int i = 0; i < alignPointLocations.length; i++) {
            alignPointLocations[i] = GLES20.glGetUniformLocation(program, "alignPoint" + i);
        }
        for (int i = 0; i < sizeLocations.length; i++) {
            sizeLocations[i] = GLES20.glGetUniformLocation(program, "size" + i);
        }
        for (int i = 0; i < rotateMatrixLocations.length; i++) {
            rotateMatrixLocations[i] = GLES20.glGetUniformLocation(program, "rotateMatrix" + i);
        }
        alphaLocation = GLES20.glGetUniformLocation(program, "alpha");
    }

    @Override
    public void init(int width_, int height_, EncodeState encodeState, VideoConfiguration configuration){
        // The framebuffer and the aspect-ratio dimensions come from encodeState, not from width_
        // and height_. With a null encodeState, neither is updated here.
        super.init(width_,height_,encodeState,configuration);
        if(encodeState!=null){
            this.createFramebuffer(encodeState.getWidth(), encodeState.getHeight());
            height = encodeState.getHeight();
            width = encodeState.getWidth();
        }
    }

    /**
     * Drawing is skipped until the frames are loaded and an overlay texture is available.
     */
    @Override
    protected boolean isDrawSkipped() {
        boolean skip = true;
        if (framesLoaded) {
            // Runs before onPreDraw binds the texture, so the bitmap chosen for this draw is
            // already uploaded when the shader samples it.
            advanceFrame();
            skip = overlayTexture == -1;
        }
        return skip;
    }

    /**
     * alpha and flip are reset to 1 and 0 on every draw. Face landmarks take priority over a fixed
     * position.
     */
    @Override
    protected void onPreDraw() {
        super.onPreDraw();
        GLES20.glUniform1f(alphaLocation, 1.0f);
        GLES20.glUniform1i(flipLocation, 0);
        if (faces != null) {
            GLES20.glUniform1i(faceCountLocation, 1);
            applyFaces(0, faces, faceAngle);
        } else {
            // Sets 0 first; applyPosition raises it to 1 only when a position exists, so with
            // neither faces nor position the shader returns the input frame unchanged.
            GLES20.glUniform1i(faceCountLocation, 0);
            applyPosition();
        }

        if (overlayTexture != -1) {
            // Activate second texture and bind the data
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
            // The sampler value 3 must match the texture unit GL_TEXTURE3 activated above,
            // otherwise the shader samples whatever texture is bound on another unit.
            GLES20.glUniform1i(overlayTextureLocation, 3);
        }
    }

    /**
     * Destroys the filter
     */
    @Override
    protected void onDestroy() {
        // Setting -1 after deletion marks that no overlay exists, so isDrawSkipped and onPreDraw
        // stop using the deleted id.
        super.onDestroy();
        GlUtils.deleteTexture(overlayTexture);
        overlayTexture = -1;
    }

    /**
     * Frames are appended to whatever the list already holds; only clearFrames, also called
     * through reset, empties it. The runnable reads the sticker field rather than fsi, so a reset
     * that runs before the task starts leaves nothing to load.
     */
    public void setSticker(final FrameSequenceInfo fsi) {
        sticker = fsi;
        cancelled = false;

        ExecutorHub.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (sticker != null) {
                    frameLock.lock();
                    // The lock stays held for the whole decode loop and is released in finally,
                    // also on an early return. Any exception leaves framesLoaded false, so drawing
                    // stays skipped.
                    try {
                        int frameCount = sticker.frameCount;
                        for (int i = 0; i < frameCount; i++) {
                            if(cancelled) {
                                return;
                            }
                            // Frame names are zero-padded to three digits; index 7 gives directory
                            // + "/" + folderName + "_007.png".
                            String frameUrl = String.format(sticker.directory + "/" + sticker.folderName + "_%03d.png", i);
                            final Bitmap frame = FileUtils.decodeBitmap(frameUrl);
                            if(cancelled) {
                                return;
                            }
                            frames.addLast(frame);
                        }
                        // Set only after the loop completes, so drawing never starts with a
                        // partial sequence.
                        framesLoaded = true;

                    } catch (Exception e) {
                        // Error while decode sticker frames
                    } finally {
                        frameLock.unlock();
                    }
                }
            }

        });
    }

    /**
     * applyPosition uploads left and top as the sticker center and uses right as a scale factor on
     * the sticker width.
     */
    public void  setPosition(Bounds position) {
        this.position = position;
    }

    /**
     * Takes the lock with a blocking call, so during a load it waits until the loader thread
     * exits. Each bitmap is recycled before the list is cleared, and System.gc() afterwards is
     * only a request to the VM.
     */
    public void clearFrames() {
        frameLock.lock();
        if(frames!=null && frames.size() > 0) {
            for (Bitmap b : frames) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
            frames.clear();
        }
        frameLock.unlock();
        System.gc();
    }

    public void reset() {
        // Cancelling first lets a running loader stop at its next check, so clearFrames below does
        // not wait for the rest of the sequence to decode.
        cancelled = true;
        framesLoaded = false;
        sticker = null;
        position = null;
        enabled = false;
        // Returning the timer to -1 and the index to 0 makes the next sticker start from its first
        // frame with fresh timing.
        lastFrameTime = -1;
        elapsedTime = 0;
        frameIndex = 0;
        GlUtils.deleteTexture(overlayTexture);
        overlayTexture = -1;
        clearFrames();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEffectEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The matrix built here reduces to a 180° turn about (0.5, 0.5): tracing a point (x, y)
     * through scale 1/r, shift by -c, rotation, shift by c and scale r gives (1 - x, 1 - y).
     * Combined with the shader's mirroring of x, a texture coordinate (tx, ty) becomes (tx, 1 -
     * ty). For example, with width 720 and height 1280 (r = 0.5625), right 1, scaleWidth 220 and
     * sticker width 300, w = 300 and the uploaded width is 300 / 720 ≈ 0.417.
     */
    private void applyPosition() {
        if (position != null) {
            // Overrides the 0 that onPreDraw set just before this call.
            GLES20.glUniform1i(faceCountLocation, 1);
            float textureRatio = (float) width / height;
            float w = (position.right) * (220.0f/sticker.scaleWidth) * sticker.width;
            float h = w * sticker.height / sticker.width;

            Matrix.setIdentityM(transformMatrix, 0);
            Matrix.scaleM(transformMatrix, 0,textureRatio,1,1);
            Matrix.translateM(transformMatrix, 0, 0.5f/textureRatio, 0.5f, 0);
            Matrix.rotateM(transformMatrix, 0, -180, 0, 0, 1);
            Matrix.translateM(transformMatrix, 0, -0.5f/textureRatio, -0.5f, 0);
            Matrix.scaleM(transformMatrix, 0,1/textureRatio,1,1);

            GLES20.glUniform2fv(alignPointLocations[0], 1, new float[] { position.left, position.top }, 0);
            GLES20.glUniform2fv(sizeLocations[0], 1, new float[] { w / 720, h / (720 * textureRatio) }, 0);
            GLES20.glUniformMatrix4fv(rotateMatrixLocations[0], 1, false, transformMatrix, 0);
        }
    }

    /**
     * index selects the shader slot, and every landmark is looked up through IndexTable.order. The
     * two mirrored landmarks at order 27 and 30 give the rotation, the leftIndex/rightIndex pair
     * gives the scale, and the average of alignIndexList gives the center. A null sticker or a
     * null landmark entry throws the declared NullPointerException. An empty alignIndexList makes
     * the center division 0/0, which gives NaN.
     */
    protected void applyFaces(int index, PointF[] landmarks, int yaw) throws NullPointerException {
        float textureRatio = (float) width / height;
        PointF mostRightPoint =  PointUtils.mirrorPoint(landmarks[IndexTable.order[27]], height,width);
        PointF mostLeftPoint =  PointUtils.mirrorPoint(landmarks[IndexTable.order[30]], height,width);

        float angle = computeRotation(mostLeftPoint, mostRightPoint);
        PointF centerPoint = new PointF();

        // The sticker's anchor pixel (alignX, alignY), measured against the sticker's own center
        // below.
        int stickerLeft = sticker.alignX;
        int stickerRight = sticker.alignY;

        // Integer halving rounds down; a width of 301 gives 150.
        int stickerSyncCenterX = sticker.width >> 1;
        int stickerSyncCenterY = sticker.height >> 1;

        // Scales how much head yaw stretches the vertical offset: yaw 30° gives 1 + sin(30°) * 0.5
        // = 1.25.
        float faceZoomValue = 0.5f;

        // Align
        PointF alignFilterPoint1 =  PointUtils.mirrorPoint(landmarks[IndexTable.order[sticker.leftIndex]], height,width);
        PointF alignFilterPoint2 =  PointUtils.mirrorPoint(landmarks[IndexTable.order[sticker.rightIndex]], height,width);



        // Distance between the alignment points gives the sticker width
        double eyes_dist = distance2(alignFilterPoint1.x, alignFilterPoint1.y, alignFilterPoint2.x, alignFilterPoint2.y);

        // scaleWidth is the span in sticker pixels that should cover the landmark distance. For
        // example, distance 200, scaleWidth 100 and sticker width 400 give fw = 800.
        float fw = (float) eyes_dist / sticker.scaleWidth * sticker.width; // real sticker width
        float fh = fw * sticker.height / sticker.width; // real sticker height

        for (int i = 0; i < sticker.alignIndexList.length; i++) {
            int eIndex = sticker.alignIndexList[i];
            // x is mirrored with 1 - x, matching the shader's own mirroring of texture x.
            centerPoint.x += 1.0f - landmarks[IndexTable.order[eIndex]].x;
            centerPoint.y += landmarks[IndexTable.order[eIndex]].y;
        }

        float base;
        // For a 1280×720 frame, 720/1280 = 0.5625 < 0.75, so base = 960. For 720×1280 the ratio is
        // about 1.78, so base = 1280.
        if ((float) height / width < 0.75f) {
            base = 0.75f * width;
        } else {
            base = height;
        }

        // Offset from the sticker center to its anchor, as a fraction of sticker size, scaled by
        // the landmark distance. For example, sticker width 400 and alignX 150 give (200 - 150) /
        // 400 = 0.125 of the distance, negated for x.
        float[] point = new float[] { -(float) ((float) (stickerSyncCenterX - stickerLeft) / sticker.width * eyes_dist / base),
                (float) ((float) (stickerSyncCenterY - stickerRight) / sticker.height * eyes_dist / width), 0, 1.0f };

        float[] invertMatrix = new float[16];
        android.opengl.Matrix.setIdentityM(invertMatrix, 0);
        // angle is in radians, but rotateM takes degrees, hence the factor 180 / π.
        android.opengl.Matrix.rotateM(invertMatrix, 0, (180.0f * angle) / (float) Math.PI, 0, 0, 1);
        android.opengl.Matrix.multiplyMV(point, 0, invertMatrix, 0, point, 0);

        point[1] *= 1.0f + (float) Math.sin(yaw * Math.PI / 180) * faceZoomValue;

        // Negating again and multiplying by textureRatio puts the rotated x offset into the same
        // units as centerPoint.x.
        float offsetX = -point[0] * textureRatio;
        float offsetY = point[1];

        centerPoint.x = (centerPoint.x) / sticker.alignIndexList.length + offsetX;
        centerPoint.y = (centerPoint.y) / sticker.alignIndexList.length + offsetY;


        // Rotates about centerPoint in aspect-corrected space. Scaling x by textureRatio before
        // the rotation and undoing it afterwards keeps the sticker from shearing on non-square
        // frames.
        Matrix.setIdentityM(transformMatrix, 0);
        Matrix.scaleM(transformMatrix, 0, textureRatio, 1, 1);
        Matrix.translateM(transformMatrix, 0, centerPoint.x/textureRatio, centerPoint.y, 0);
        Matrix.rotateM(transformMatrix, 0, (180.0f * angle) / (float) Math.PI, 0, 0, 1);
        Matrix.translateM(transformMatrix, 0, -centerPoint.x/textureRatio, -centerPoint.y, 0);
        Matrix.scaleM(transformMatrix, 0, 1 / textureRatio, 1, 1);

        GLES20.glUniform2fv(alignPointLocations[index], 1, new float[] { centerPoint.x, centerPoint.y }, 0);
        // The width is divided by height and the height by width, which is the opposite pairing to
        // the aspect ratio used elsewhere.
        GLES20.glUniform2fv(sizeLocations[index], 1, new float[] {  fw / height, fh / width }, 0);
        GLES20.glUniformMatrix4fv(rotateMatrixLocations[index], 1, false, transformMatrix, 0);

    }

    /**
     * Returns the negated angle of the vector from point1 to point2, shifted by π/2. A vector
     * pointing along +x gives -π/2, and one pointing along +y gives -π.
     */
    private float computeRotation(PointF point1, PointF point2) {

        float deltaX = point2.x - point1.x;
        float deltaY = point2.y - point1.y;

        double rad = Math.atan2(deltaY, deltaX);

        return -(float) rad - 1.5707964f;
    }

    protected double distance2(float x1, float y1, float x2, float y2) {
        // Plain Euclidean distance between the two points.
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * tryLock keeps the GL thread from blocking while the loader or clearFrames holds the list; on
     * contention the previous texture is kept for this draw. An empty list or a null sticker sets
     * overlayTexture to -1, which makes isDrawSkipped return true.
     */
    private void advanceFrame() {
        if (!frameLock.tryLock()) {
            return;
        }
        try {
            if (frames == null || frames.size()==0) {
                overlayTexture = -1;
                return;
            }
            if(sticker == null) {
                overlayTexture = -1;
                return;
            }
            if (isIntervalElapsed(sticker.frameDuration)) {
                // The wrap is checked before the read, so get never goes out of range. With 10
                // frames, frameIndex reaches 10 after frame 9 is uploaded and is reset to 0 at the
                // next change.
                if (frameIndex >= frames.size()) {
                    frameIndex = 0;
                }
                // The current texture id is passed in and the returned id is stored, so later
                // uploads go through the same overlayTexture field.
                overlayTexture = GlUtils.updateTexture(frames.get(frameIndex), overlayTexture, false);
                frameIndex++;
            }
        } finally {
            frameLock.unlock();
        }
    }

    /**
     * Adds the time since the previous call and fires once the total reaches frameDelay. With a
     * delay of 40 and calls at 0, 16, 32 and 48 ms, the totals are 0, 16, 32 and 48, so it fires
     * at 48. After firing, lastFrameTime is -1, so the gap until the following call adds nothing.
     */
    private boolean isIntervalElapsed(long frameDelay) {

        long now = System.currentTimeMillis();

        if (lastFrameTime == -1) {
            // Mark current time as last frame time on first run
            lastFrameTime = now;
        }
        elapsedTime += now - lastFrameTime;
        boolean advance;
        if (elapsedTime >= frameDelay) {
            // Interval reached: restart timing and advance to the next frame
            elapsedTime = 0;
            lastFrameTime = -1;
            advance = true;
        } else {
            advance = false;
            // Next frame not ready
            lastFrameTime = now;
        }
        return advance;
    }

    /**
     * Stores the array reference as given; a null array switches drawing to the fixed position.
     * faceAngle is used in degrees as the yaw term in applyFaces.
     */
    public void setFaces(PointF[] landmarks, int faceAngle) {
        this.faces = landmarks;
        this.faceAngle = faceAngle;
    }

    /**
     * True from the end of a complete decode until reset.
     */
    public boolean isLoaded() {
        return framesLoaded;
    }
}
