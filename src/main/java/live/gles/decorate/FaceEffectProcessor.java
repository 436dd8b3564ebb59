/*
 * Chains up to four StickerFilter item effects and one BackgroundEffectFilter over each incoming
 * texture, using face landmarks that ProcessorManager pushes through update. setEffects registers
 * as the FACEEYE observer and assigns effects to the filters; process then runs the loaded items
 * and the enabled background in order. An optional delay ends all effects once it elapses and
 * reports this through the callback. delayMs is the shared state: -1 means no timeout, a positive
 * value is a timeout in ms, and 0 (set after a timeout) makes process pass textures through
 * unchanged.
 */
package live.gles.decorate;

import android.graphics.PointF;

import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import live.common.configuration.VideoConfiguration;
import live.common.data.EncodeState;
import live.common.data.LandmarkData;
import live.gles.GLFilter;
import live.gles.decorate.model.Sticker;
import live.imaging.ExecutorHub;
import live.imaging.ProcessorManager;

public class FaceEffectProcessor implements Observer, GLFilter {
    /**
     * Four filters are created in the constructor; setEffects pairs them with stickers by index.
     */
    private LinkedList<StickerFilter> itemFilters = new LinkedList<>();
    private BackgroundEffectFilter stickerFilter;
    private EncodeState detectResult;
    private PointF[] facePoints;
    private int faceCount;
    /**
     * After a timeout it stays 0 until setDelay or stopEffects changes it.
     */
    private long delayMs = -1;
    /**
     * Set on the first frame that reaches the delay check, so the timer starts only once
     * canProcess allows drawing.
     */
    private long startTimeMs = -1;
    private String stickerPath = null;
    private String musicPath = null;
    private DYFaceEffectCallback callback;
    private static final int MAX_ITEMS = 4;

    public FaceEffectProcessor() {
        if (itemFilters != null) {
            for (int i = 0;
                 i < MAX_ITEMS;
                 i++) {
                itemFilters.add(new StickerFilter());
            }
        }
        this.stickerFilter = new BackgroundEffectFilter();
    }

    @Override
    public void prepare() {
        if (itemFilters != null) {
            for (StickerFilter itemFilter : itemFilters) {
                itemFilter.prepare();
            }
        }

        if (stickerFilter != null) {
            stickerFilter.prepare();
        }
    }

    @Override
    public void init(
            int width,
            int height,
            EncodeState detectResult,
            VideoConfiguration configuration) {

        this.detectResult = detectResult;

        if (itemFilters != null) {
            for (StickerFilter itemFilter : itemFilters) {
                itemFilter.init(width, height, detectResult, configuration);
            }
        }

        if (stickerFilter != null) {
            stickerFilter.init(width, height, detectResult, configuration);
        }

        // The detect result is also passed to ProcessorManager as the FACEEYE config.
        ProcessorManager.getInstance().setConfig(detectResult, ProcessorManager.ProcessorType.FACEEYE);
    }

    @Override
    public void destroy() {
        if (itemFilters != null) {
            for (StickerFilter itemFilter : itemFilters) {
                itemFilter.destroy();
            }
        }

        if (stickerFilter != null) {
            stickerFilter.destroy();
        }

        // Shuts down the shared pool that BackgroundEffectFilter.loadFrames submits its decode
        // task to.
        ExecutorHub.getInstance().shutdownPool();
    }

    /**
     * These three GLFilter calls are ignored.
     */
    @Override
    public void setTransformMatrix(float[] mtx) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setParams(int[] intParams, boolean condition) {
    }

    @Override
    public int process(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // While any filter is still preparing, the input texture is returned as is and the delay
        // timer does not run.
        if (!canProcess()) {
            return textureId;
        }

        // With a delay of 5000, a start at t=0 means a frame at t=5001 ends the effects.
        if (delayMs != -1 &&
                isDelayElapsed()) {
            stopEffects();

            if (callback != null) {
                callback.onEffectStateChanged(
                        getStickerPath(),
                        getMusicPath(),
                        false);
            }

            // stopEffects has just set delayMs to -1; setting it to 0 makes later frames pass
            // through in canProcess.
            startTimeMs = -1;
            delayMs = 0;
            return textureId;
        }

        if (itemFilters != null) {
            for (StickerFilter itemFilter : itemFilters) {
                // Only loaded items draw; each one receives the latest landmarks, which may be
                // null when no face is seen.
                if (itemFilter.isLoaded()) {
                    itemFilter.setFaces(facePoints, faceCount);
                    textureId = itemFilter.process(textureId, null, null);
                }
            }
        }

        // The background pass runs last, on the output of the items.
        if (stickerFilter != null && stickerFilter.isEnabled()) {
            textureId = stickerFilter.process(textureId, null, null);
        }

        return textureId;
    }

    private boolean canProcess() {
        if (delayMs == 0) {
            return false;
        }

        // Any item filter that is loaded but not yet enabled blocks processing.
        boolean delayedStickerReady = true;
        if (itemFilters != null) {
            for (StickerFilter itemFilter : itemFilters) {
                if (!itemFilter.isLoaded() || itemFilter.isEnabled())
                    continue;

                delayedStickerReady = false;
                break;
            }
        }

        if(delayedStickerReady && stickerFilter != null) {
            // This reduces to loaded or not enabled: an enabled background whose frames are still
            // decoding blocks all processing.
            delayedStickerReady = stickerFilter.isLoaded() || !stickerFilter.isEnabled()
                    || stickerFilter.isLoaded();
        }
        return delayedStickerReady;
    }

    private boolean isDelayElapsed() {
        // The test is strict, so exactly delayMs elapsed does not yet count as expired.
        long nowMs = System.currentTimeMillis();
        if (startTimeMs == -1) {
            startTimeMs = nowMs;
        }

        return nowMs - startTimeMs > delayMs;
    }

    /**
     * Exceptions go to the callback instead of the caller.
     */
    public void stopEffects() {
        try {
            ProcessorManager.getInstance().removeObserver(this, ProcessorManager.ProcessorType.FACEEYE);
            disableItems();
            disableSticker();
            startTimeMs = -1;
            delayMs = -1;
        } catch (Exception exception) {
            if (callback != null) {
                callback.onError(
                        exception,
                        exception.toString() + "");
            }
        }
    }

    /**
     * Only loaded items are disabled and reset.
     */
    private void disableItems() {
        if (itemFilters != null) {
            for (StickerFilter itemFilter : itemFilters) {
                if (itemFilter.isLoaded()) {
                    itemFilter.setEffectEnabled(false);
                    itemFilter.reset();
                }
            }
        }
    }

    private void disableSticker() {
        // An enabled background is reset even if its frames never finished loading, which cancels
        // the load.
        if (stickerFilter != null && stickerFilter.isEnabled()) {
            stickerFilter.setEffectEnabled(false);
            stickerFilter.reset();
        }
    }

    public void setEffects(
            LinkedList<Sticker> facePlasters,
            LinkedList<Sticker> bgEffects) {
        try {
            // The background is applied before the items, and each apply step first disables what
            // it replaces.
            ProcessorManager.getInstance().addObserver(this, ProcessorManager.ProcessorType.FACEEYE);
            ProcessorManager.getInstance().setConfig(detectResult, ProcessorManager.ProcessorType.FACEEYE);
            applySticker(bgEffects);
            applyItems(facePlasters);
        } catch (Exception exception) {
            if (callback != null) {
                callback.onError(
                        exception,
                        exception.toString() + "");
            }
        }
    }

    private void applyItems(LinkedList<Sticker> effects) {
        disableItems();
        if (itemFilters == null
                || effects == null
                || effects.size() == 0) {
            return;
        }

        // Stickers beyond the fourth are ignored; a null entry leaves its filter unassigned.
        for (int itemIndex = 0;
             itemIndex < effects.size() && itemIndex < itemFilters.size(); itemIndex++) {
            Sticker item = effects.get(itemIndex);
            StickerFilter itemFilter = itemFilters.get(itemIndex);
            if (item == null) continue;

            itemFilter.setSticker(item.layer);
            itemFilter.setPosition(item.bounds);
            itemFilter.setEffectEnabled(true);
        }
    }

    private void applySticker(LinkedList<Sticker> effects) {
        disableSticker();
        if (stickerFilter == null
                || effects == null
                || effects.size() == 0) {
            return;
        }

        // Only the first background entry is used.
        Sticker effect = effects.get(0);
        if (effect == null) return;

        stickerFilter.loadFrames(effect.layer);
        // Enabled at once while loading runs in the background, so canProcess blocks frames until
        // loading finishes.
        stickerFilter.setEffectEnabled(true);
    }

    /**
     * A positive value is a timeout, 0 stops processing and -1 disables the timeout.
     */
    public void setDelay(long delayMillis) {
        this.delayMs = delayMillis;
    }

    public void setCallback(DYFaceEffectCallback callback) {
        this.callback = callback;
    }

    public String getStickerPath() {
        return stickerPath;
    }

    public void setStickerPath(String stickerPath) {
        this.stickerPath = stickerPath;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // A null argument clears the points but keeps the last faceCount; the landmark index field
        // is stored as the face count.
        LandmarkData faceInfo = (LandmarkData) arg;

        if (faceInfo == null) {
            facePoints = null;
            if (callback != null) {
                callback.onFaceDetected(false);
            }
            return;
        }

        facePoints = faceInfo.points;
        faceCount = faceInfo.index;
        if (callback != null) {
            callback.onFaceDetected(true);
        }
    }

}
