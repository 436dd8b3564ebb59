/*
 * Each single-filter method passes the call on only for a non-null filter, and each list method
 * loops over a non-null list calling the single one, so nulls inside a list are skipped too.
 * processAll threads the texture through the chain: each filter's output is the next one's input,
 * and the last output is returned. The release, prepare and setMatrix helpers map onto the
 * filter's prepare, init and setTransformMatrix calls, so names here do not match the filter
 * methods they reach.
 */
package live.gles.utils;

import java.nio.FloatBuffer;
import java.util.List;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.gles.GLFilter;

/**
 * Null-safe calls on one filter or a chain of filters, so the renderer can skip filters that do
 * not exist. A missing filter hands its input texture on unchanged.
 */
public class FilterChainUtils {

    /** Builds the GL program (called "release" by the renderer when the GL context is new). */
    public static void release(GLFilter filter) {
        if (filter != null) {
            // Despite the method name, this calls the filter's prepare.
            filter.prepare();
        }
    }

    public static void releaseAll(List<? extends GLFilter> filters) {
        if (filters != null) {
            for (GLFilter filter : filters) {
                release(filter);
            }
        }
    }

    public static void prepare(GLFilter filter, int width, int height, EncodeState state, VideoConfiguration config) {
        if (filter != null) {
            // Passes the size, state and configuration unchanged to the filter's init.
            filter.init(width, height, state, config);
        }
    }

    public static void prepareAll(List<? extends GLFilter> filters, int width, int height, EncodeState state, VideoConfiguration config) {
        if (filters != null) {
            for (GLFilter filter : filters) {
                prepare(filter, width, height, state, config);
            }
        }
    }

    public static int process(GLFilter filter, int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // A null filter returns textureId itself, so the chain keeps going.
        return filter != null ? filter.process(textureId, vertexBuffer, textureBuffer) : textureId;
    }

    public static int processAll(List<? extends GLFilter> filters, int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Starting from the input means a null or empty list returns textureId unchanged, and [A,
        // null, B] yields B's output on A's output.
        int result = textureId;
        if (filters != null) {
            for (GLFilter filter : filters) {
                result = process(filter, result, vertexBuffer, textureBuffer);
            }
        }
        return result;
    }

    public static void setMatrix(GLFilter filter, float[] matrix) {
        if (filter != null) {
            filter.setTransformMatrix(matrix);
        }
    }

    public static void destroy(GLFilter filter) {
        if (filter != null) {
            filter.destroy();
        }
    }

    public static void destroyAll(List<? extends GLFilter> filters) {
        if (filters != null) {
            for (GLFilter filter : filters) {
                destroy(filter);
            }
        }
    }
}
