/*
 * Composites two textures picture-in-picture: one fills the container and the other is drawn as a
 * smaller inset rectangle over it with alpha blending. configure must run first, because it
 * allocates all four vertex and texture-coordinate buffers and records the container size, the
 * inset size and the sizes of both textures. updateBuffers recomputes the buffer contents whenever
 * the swapped flag changes. renderTexture keeps the inset texture in textureId and hands the other
 * texture to the inherited process with the full-container buffers. The onPostDraw hook then draws
 * the inset quad from the small buffers.
 */
package live.gles.filter;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import live.DYLog;
import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;

public class ImageFilter extends OffscreenGlFilter {
    private static final String TAG = "DYGLVideoBlenderFilter";
    /**
     * Corners in triangle-strip order (0,0), (1,0), (0,1), (1,1), the same corner order as the
     * full-screen quad and the inset vertices, so each corner samples the matching corner of the
     * texture.
     */
    private static final float[] DEFAULT_TEXTURE_COORDS;
    private FloatBuffer smallTextureBuffer;
    private FloatBuffer bigVertexBuffer;
    private FloatBuffer bigTextureBuffer;
    private FloatBuffer smallVertexBuffer;
    /**
     * Inset texture chosen by renderTexture; it starts at 0 and is bound in onPostDraw only when
     * it is not -1.
     */
    private int textureId;
    private int containerWidth;
    private int containerHeight;
    /**
     * Inset size in container pixels; it is used only for its aspect ratio when cropping the
     * inset's texture coordinates.
     */
    private float scaledWidth;
    private float scaledHeight;
    /**
     * sourceWidth and sourceHeight describe the first texture given to renderTexture, and
     * targetWidth and targetHeight the second; the size of the texture on the big quad shapes the
     * fill, and the other sets the inset crop.
     */
    private float sourceWidth;
    private float sourceHeight;
    private float targetWidth;
    private float targetHeight;
    private float[] smallVertices;
    /**
     * When false, the second texture fills the container and the first is the inset; when true
     * they trade places.
     */
    private boolean swapped;

    static {
        DEFAULT_TEXTURE_COORDS = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
    }

    public ImageFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform sampler2D inputImageTexture;\nvarying vec2  textureCoordinate;\nvoid main() {\n  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}\n");
    }

    @Override
    public void init(int width, int height, EncodeState encodeState, VideoConfiguration configuration) {
        super.init(width, height, encodeState, configuration);
        // The framebuffer is made at the container size only after configure has set it; otherwise
        // none is created here.
        if (this.containerWidth != 0 && this.containerHeight != 0) {
            this.createFramebuffer(this.containerWidth, this.containerHeight);
        }

    }

    public int renderTexture(int textureId, int textureId2) {
        int dava;
        // Swapped puts the first texture on the big quad and the second in the inset, which
        // matches the sizes updateBuffers uses for each quad.
        if (this.swapped) {
            this.textureId = textureId2;
            dava = this.process(textureId, this.bigVertexBuffer, this.bigTextureBuffer);
        } else {
            this.textureId = textureId;
            dava = this.process(textureId2, this.bigVertexBuffer, this.bigTextureBuffer);
        }

        return dava;
    }

    @Override
    protected void onPostDraw() {
        // The base class draws first, so the inset lands on top; the small buffers are rewound
        // because glVertexAttribPointer reads from the buffer's current position.
        super.onPostDraw();
        this.smallVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.positionAttrib, 2, GLES20.GL_FLOAT, false, 0, (Buffer) this.smallVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionAttrib);
        this.smallTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, (Buffer) this.smallTextureBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_SRC_ALPHA with GL_ONE_MINUS_SRC_ALPHA: inside the small rectangle the source color is
        // blended by its alpha over what was drawn underneath.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        if (this.textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
            GLES20.glUniform1i(this.textureUniform, 0);
        }

        // Four vertices as a triangle strip make the inset rectangle; blending and both attribute
        // arrays are then turned off, so later draws start from a plain state.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionAttrib);
        GLES20.glDisableVertexAttribArray(this.texCoordAttrib);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Both ways of changing the flag rebuild the buffers immediately, so they must come after
     * configure has allocated them.
     */
    public void toggleSwapped() {
        this.swapped = !this.swapped;
        this.updateBuffers();
    }

    public void enableSwapped() {
        this.swapped = true;
        this.updateBuffers();
    }

    public void configure(int containerWidth, int containerHeight, float x, float y, float width, float height, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, boolean swapped) {
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        // width and height are fractions of the container, so this is the inset size in container
        // pixels. For example, 0.25 of a 1280-wide container gives 320.
        this.scaledWidth = (float) containerWidth * width;
        this.scaledHeight = (float) containerHeight * height;
        this.sourceWidth = (float) sourceWidth;
        this.sourceHeight = (float) sourceHeight;
        this.targetWidth = (float) targetWidth;
        this.targetHeight = (float) targetHeight;
        this.swapped = swapped;
        // Each buffer is 32 bytes, which is eight floats: the x,y pairs of four corners.
        this.bigTextureBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.bigVertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.smallTextureBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.smallVertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Normalized (0..1) rectangle mapped into clip space, y pointing up
        this.smallVertices = new float[]{-1.0F + 2.0F * x, 1.0F - 2.0F * y - 2.0F * height, -1.0F + 2.0F * x + 2.0F * width, 1.0F - 2.0F * y - 2.0F * height, -1.0F + 2.0F * x, 1.0F - 2.0F * y, -1.0F + 2.0F * x + 2.0F * width, 1.0F - 2.0F * y};
        this.updateBuffers();
    }

    private void logVertices(String name, float[] vertices) {
        // Reads exactly entries 0 to 7, the four x,y pairs that every array logged here holds.
        DYLog.debug("QAVSDK", new StringBuilder().append(name).append(":\n{").append(vertices[0]).append(",").append(vertices[1]).append("\n").append(vertices[2]).append(",").append(vertices[3]).append("\n").append(vertices[4]).append(",").append(vertices[5]).append("\n").append(vertices[6]).append(",").append(vertices[7]).append("}").toString());
    }

    private void updateBuffers() {
        // Each of the four buffers is written from position 0 and rewound afterwards, so the draw
        // calls read it from the start.
        this.smallVertexBuffer.position(0);
        this.smallVertexBuffer.put(this.smallVertices).position(0);
        this.smallTextureBuffer.position(0);
        float[] textureCoords;
        if (this.swapped) {
            // The inset crop compares the inset's pixel size with the size of the texture shown
            // there: the target size when swapped, the source size otherwise.
            textureCoords = this.computeFitTextureCoords(this.scaledWidth, this.scaledHeight, this.targetWidth, this.targetHeight);
        } else {
            textureCoords = this.computeFitTextureCoords(this.scaledWidth, this.scaledHeight, this.sourceWidth, this.sourceHeight);
        }

        this.smallTextureBuffer.put(textureCoords).position(0);
        this.logVertices("SMALL vertex:", this.smallVertices);
        this.logVertices("SMALL texture:", textureCoords);
        float[] scaleVertex;
        this.bigVertexBuffer.position(0);
        if (this.swapped) {
            // The big quad is sized from the texture that fills the container, the source when
            // swapped and the target otherwise; its texture coordinates always cover the whole
            // texture.
            scaleVertex = this.computeFillVertex((float) this.containerWidth, (float) this.containerHeight, this.sourceWidth, this.sourceHeight);
        } else {
            scaleVertex = this.computeFillVertex((float) this.containerWidth, (float) this.containerHeight, this.targetWidth, this.targetHeight);
        }

        this.bigVertexBuffer.put(scaleVertex).position(0);
        this.bigTextureBuffer.position(0);
        this.bigTextureBuffer.put(DEFAULT_TEXTURE_COORDS).position(0);
        this.logVertices("BIG vertex:", scaleVertex);
        this.logVertices("BIG texture:", DEFAULT_TEXTURE_COORDS);
    }

    // Stretches the full-screen quad so the texture fills the container while keeping its aspect ratio
    private float[] computeFillVertex(float containerWidth, float containerHeight, float sourceWidth, float sourceHeight) {
        DYLog.debug("QAVSDK", "getFillScaleVertex containerWidth=" + containerWidth + " containerHeight=" + containerHeight + " textureWidth=" + sourceWidth + " textureHeight=" + sourceHeight);
        float[] vertexArray = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
        // The cross-multiplied test skips scaling only when the two ratios are exactly equal.
        // Example: container 1280x720 (about 1.778) and texture 640x480 (about 1.333) take the
        // else branch with scale 1.333, so y runs from -1.333 to 1.333; the width fits exactly,
        // and the viewport cuts off the parts above and below.
        if (sourceWidth * containerHeight != sourceHeight * containerWidth) {
            float ratioSrc = sourceWidth / sourceHeight;
            float ratioDest = containerWidth / containerHeight;
            if (ratioSrc > ratioDest) {
                float scale = ratioSrc / ratioDest;

                // A wider texture stretches x only, so its height fills the container and its left
                // and right sides overflow.
                for (int i = 0; i < vertexArray.length; i += 2) {
                    vertexArray[i] *= scale;
                }
            } else {
                float scale = ratioDest / ratioSrc;

                for (int i = 0; i < vertexArray.length; i += 2) {
                    vertexArray[i + 1] *= scale;
                }
            }
        }

        return vertexArray;
    }

    // Crops the texture coordinates so the target fits the given area without distortion
    private float[] computeFitTextureCoords(float textureWidth, float textureHeight, float targetWidth, float targetHeight) {
        // Here textureWidth and textureHeight are the inset area, and targetWidth and targetHeight
        // are the image shown in it. Example: an inset of 320x180 (1.778) with a 640x480 image
        // (1.333) gives ratioSrc > ratioDest and a crop of (1 - 0.75)/2 = 0.125. So t runs from
        // 0.125 to 0.875 while s keeps 0 to 1, and the visible 640x360 band matches the inset's
        // shape.
        float ratioSrc = textureWidth / textureHeight;
        float ratioDest = targetWidth / targetHeight;
        float[] data;
        if (textureWidth * targetHeight != textureHeight * targetWidth) {
            if (ratioSrc > ratioDest) {
                data = new float[]{0.0F, (1.0F - ratioDest / ratioSrc) / 2.0F, 1.0F, (1.0F - ratioDest / ratioSrc) / 2.0F, 0.0F, 1.0F - (1.0F - ratioDest / ratioSrc) / 2.0F, 1.0F, 1.0F - (1.0F - ratioDest / ratioSrc) / 2.0F};
            } else {
                // A narrower inset trims s equally on both sides instead, keeping t from 0 to 1.
                data = new float[]{(1.0F - ratioSrc / ratioDest) / 2.0F, 0.0F, 1.0F - (1.0F - ratioSrc / ratioDest) / 2.0F, 0.0F, (1.0F - ratioSrc / ratioDest) / 2.0F, 1.0F, 1.0F - (1.0F - ratioSrc / ratioDest) / 2.0F, 1.0F};
            }
        } else {
            // Equal shapes reuse the shared default array, which is only read and copied into the
            // buffer by put.
            data = DEFAULT_TEXTURE_COORDS;
        }

        return data;
    }
}
