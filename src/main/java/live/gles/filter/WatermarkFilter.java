/*
 * Draws a bitmap watermark at a pixel rectangle over the frame that the base class renders, during
 * the onPostDraw hook. setWatermark stores the watermark and turns its rectangle into clip-space
 * vertices using the inherited configuration's width and height, so it must follow an init that
 * received a configuration. init sizes the framebuffer to those same dimensions. drawWatermark
 * creates the GL texture and uploads the bitmap on its first draw, and destroy deletes the texture
 * so the next draw uploads it again.
 */
package live.gles.filter;

import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import live.bean.WatermarkBean;
import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.OffscreenGlFilter;

public class WatermarkFilter extends OffscreenGlFilter {
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureCoordBuffer;
    private WatermarkBean watermark;
    /**
     * Holds the single generated texture name; null means the bitmap has not been uploaded yet.
     */
    private int[] watermarkTextureIds = null;
    /**
     * -1 until the first upload, and set back to -1 by destroy.
     */
    private int textureId = -1;

    public WatermarkFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform sampler2D inputImageTexture;\nvarying vec2  textureCoordinate;\nvoid main() {\n  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}\n");
    }

    @Override
    public void init(int width, int height, EncodeState encodeState, VideoConfiguration configuration) {
        super.init(width, height, encodeState, configuration);
        // Without a configuration, no framebuffer is made here.
        if (configuration != null) {
            this.createFramebuffer(configuration.getWidth(), configuration.getHeight());
        }

    }

    @Override
    protected void onPostDraw() {
        super.onPostDraw();
        this.drawWatermark();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.watermarkTextureIds != null) {
            GLES20.glDeleteTextures(1, this.watermarkTextureIds, 0);
            this.watermarkTextureIds = null;
        }

        this.textureId = -1;
    }

    public void setWatermark(WatermarkBean watermark) {
        this.watermark = watermark;
        // The watermark's fields are read only when configuration is set; otherwise the vertex
        // buffers keep their previous values.
        this.updateWatermarkBuffers(watermark);
    }

    private void updateWatermarkBuffers(WatermarkBean watermark) {
        if (configuration != null) {
            int containerWidth = configuration.getWidth();
            int containerHeight = configuration.getHeight();
            int watermarkX = watermark.x;
            int watermarkY = watermark.y;
            int watermarkWidth = watermark.width;
            int watermarkHeight = watermark.height;
            // Pixel rectangle converted to clip space coordinates
            float left = (float) watermarkX * 1.0F / (float) containerWidth * 2.0F + -1.0F;
            float top = 1.0F - (float) watermarkY * 1.0F / (float) containerHeight * 2.0F;
            float right = (float) (watermarkX + watermarkWidth) * 1.0F / (float) containerWidth * 2.0F + -1.0F;
            float bottom = 1.0F - (float) (watermarkY + watermarkHeight) * 1.0F / (float) containerHeight * 2.0F;
            // Corners go top-left, bottom-left, top-right, bottom-right for the triangle strip.
            float[] vertexData = new float[]{left, top, left, bottom, right, top, right, bottom};
            ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertexData.length * 4);
            vertexByteBuffer.order(ByteOrder.nativeOrder());
            this.vertexBuffer = vertexByteBuffer.asFloatBuffer();
            this.vertexBuffer.put(vertexData);
            this.vertexBuffer.position(0);
            // t is 0 at the top corners, which pairs the bitmap's first row with the top of the
            // rectangle, since texImage2D places that row at t=0.
            float[] textureCoords = new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F, 1.0F};
            ByteBuffer textureByteBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4);
            textureByteBuffer.order(ByteOrder.nativeOrder());
            this.textureCoordBuffer = textureByteBuffer.asFloatBuffer();
            this.textureCoordBuffer.put(textureCoords);
            this.textureCoordBuffer.position(0);
        }
    }

    private void drawWatermark() {
        // Nothing is drawn without both a watermark and its bitmap.
        if (this.watermark != null && this.watermark.bitmap != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            this.vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(this.positionAttrib, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
            GLES20.glEnableVertexAttribArray(this.positionAttrib);
            this.textureCoordBuffer.position(0);
            GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, this.textureCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.texCoordAttrib);
            // The bitmap is uploaded only when no texture exists yet. A later setWatermark with
            // another bitmap keeps drawing the first upload until destroy clears the texture.
            if (this.watermarkTextureIds == null) {
                this.watermarkTextureIds = new int[1];
                GLES20.glGenTextures(1, this.watermarkTextureIds, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.watermarkTextureIds[0]);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this.watermark.bitmap, 0);
                this.textureId = this.watermarkTextureIds[0];
            }

            if (this.textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(this.textureTarget, this.textureId);
                GLES20.glUniform1i(this.textureUniform, 0);
            }

            // GL_SRC_ALPHA with GL_ONE adds the watermark color, weighted by its alpha, to the
            // frame underneath without dimming it, so fully transparent pixels leave the frame
            // unchanged.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }
}
