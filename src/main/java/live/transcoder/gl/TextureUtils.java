package live.transcoder.gl;

import live.gles.utils.GlUtils;

/** Texture helpers for the transcoder's GL pipeline. */
public class TextureUtils {
    public static int createOesTexture() {
        return GlUtils.createOesTexture();
    }
}
