/*
 * Contract for one stage of the renderer's filter chain. prepare and init set the stage up for a
 * size and camera state, and process takes a texture id and returns the one the next stage reads.
 */
package live.gles;

import java.nio.FloatBuffer;

import live.common.data.EncodeState;
import live.common.configuration.VideoConfiguration;

public interface GLFilter {
    public void prepare();

    public void init(int width, int height, EncodeState filterState, VideoConfiguration videoConfig);

    public int process(int textureId, FloatBuffer fullVertexBuffer, FloatBuffer fullTextureCoordinates);

    public void setTransformMatrix(float[] mMatrix2);

    public void setParams(int[] val, boolean flip);

    public void setEnabled(boolean enabled);

    public void destroy();


}
