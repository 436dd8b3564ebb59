// Stand-in for DanmakuFlameMaster 0.2.x DanmakuTextureView: a plain View that holds its danmaku and draws them scrolling (or fixed) on its own clock.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Extends a plain View and does all its drawing in onDraw on the UI thread, whereas the library's
 * DanmakuTextureView is a TextureView whose danmaku are drawn by its DrawHandler off the UI
 * thread.
 */
public class DanmakuTextureView extends View {
    private final Danmakus danmakus = new Danmakus();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private boolean prepared, started, paused, shown = true, drawingCache;
    private long baseUptime;
    private BaseDanmaku[] lineLast = new BaseDanmaku[0];
    private float[] lineLastWidth = new float[0];

    public DanmakuTextureView(Context context) {
        this(context, null);
    }

    public DanmakuTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2f);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * In this stub the flag is only stored and never read, so it changes nothing in drawing,
     * unlike the library, where it turns on caching of rendered danmaku.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public void prepare(BaseDanmakuParser parser) {
        if (parser != null) {
            for (BaseDanmaku d : parser.getDanmakus().items()) danmakus.addItem(d);
        }
        prepared = true;
        post(() -> {
            if (callback != null) callback.prepared();
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item != null) {
            danmakus.addItem(item);
            postInvalidate();
        }
    }

    public long getCurrentTime() {
        if (!started) return timer.currMillisecond;
        return paused ? timer.currMillisecond : SystemClock.uptimeMillis() - baseUptime;
    }

    private void seek(long position) {
        timer.currMillisecond = position;
        baseUptime = SystemClock.uptimeMillis() - position;
    }

    public void start() {
        if (!started) seek(timer.currMillisecond);
        started = true;
        paused = false;
        invalidate();
    }

    public void stop() {
        timer.currMillisecond = getCurrentTime();
        started = false;
        invalidate();
    }

    public void restart() {
        stop();
        start();
    }

    public void release() {
        stop();
        danmakus.clear();
        prepared = false;
        timer.currMillisecond = 0;
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public void hide() {
        shown = false;
        invalidate();
    }

    public void showAndResumeDrawTask(long position) {
        shown = true;
        if (started) {
            seek(position > 0 ? position : getCurrentTime());
            paused = false;
        }
        invalidate();
    }

    public long hideAndPauseDrawTask() {
        timer.currMillisecond = getCurrentTime();
        paused = true;
        shown = false;
        invalidate();
        return timer.currMillisecond;
    }

    /** Blanks the screen once; the danmaku stay held. */
    public void clear() {
        invalidate();
    }

    public void clearDanmakusOnScreen() {
        long now = getCurrentTime();
        for (BaseDanmaku d : danmakus.items()) {
            if (d.time <= now && now < d.time + d.duration) danmakus.removeItem(d);
        }
        lineLast = new BaseDanmaku[0];
        invalidate();
    }

    public void removeAllDanmakus() {
        danmakus.clear();
        lineLast = new BaseDanmaku[0];
        invalidate();
    }

    public void removeAllLiveDanmakus() {
        for (BaseDanmaku d : danmakus.items()) if (d.isLive) danmakus.removeItem(d);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) return;
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) callback.updateTimer(timer);
        if (!shown) return;
        int w = getWidth(), h = getHeight();
        int alpha = (int) (255 * DanmakuGlobalConfig.DEFAULT.transparency);
        List<BaseDanmaku> gone = new ArrayList<>();
        for (BaseDanmaku d : danmakus.items()) {
            if (d.time > now) break;
            if (now >= d.time + d.duration) {
                gone.add(d);
                continue;
            }
            paint.setTextSize(d.textSize);
            String text = d.text == null ? "" : d.text.toString();
            float tw = paint.measureText(text);
            float lineH = d.textSize * 1.3f;
            if (d.line < 0 && (d.line = pickLine(d, tw, w, h, lineH, now)) < 0) {
                gone.add(d); // every line is busy: dropped, not laid over another
                continue;
            }
            float y = (d.line + 1) * lineH;
            if (d.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) y = h - d.line * lineH - lineH * 0.3f;
            float p = (now - d.time) / (float) d.duration;
            float x;
            if (d.getType() == BaseDanmaku.TYPE_SCROLL_RL) x = w - p * (w + tw);
            else if (d.getType() == BaseDanmaku.TYPE_SCROLL_LR) x = p * (w + tw) - tw;
            else x = (w - tw) / 2;
            paint.setColor(d.textColor);
            paint.setAlpha(alpha);
            paint.setShadowLayer(2f, 1f, 1f, d.textShadowColor);
            canvas.drawText(text, x, y, paint);
            if (d.borderColor != 0) {
                border.setColor(d.borderColor);
                border.setAlpha(alpha);
                canvas.drawRect(x - 4, y - d.textSize, x + tw + 4, y + d.textSize * 0.3f, border);
            }
        }
        for (BaseDanmaku d : gone) danmakus.removeItem(d);
        if (!paused) postInvalidateOnAnimation();
    }

    /**
     * The first line whose last item has moved on: it is over (or the clock went back before it), or, both scrolling the
     * same way, its tail has cleared a line's height ahead of the new item, which does not catch up with it before it
     * leaves; -1 if every line is busy.
     */
    private int pickLine(BaseDanmaku d, float tw, int width, int height, float lineH, long now) {
        int lines = Math.max(1, (int) (height / lineH));
        if (lineLast.length != lines) {
            lineLast = new BaseDanmaku[lines];
            lineLastWidth = new float[lines];
        }
        for (int i = 0; i < lines; i++) {
            BaseDanmaku last = lineLast[i];
            boolean free = last == null || now < last.time || now >= last.time + last.duration;
            if (!free && last.getType() == d.getType() && (d.getType() == BaseDanmaku.TYPE_SCROLL_RL || d.getType() == BaseDanmaku.TYPE_SCROLL_LR)) {
                float lastMoved = (now - last.time) / (float) last.duration * (width + lineLastWidth[i]);
                float moved = (now - d.time) / (float) d.duration * (width + tw);
                free = lastMoved - lineLastWidth[i] - lineH >= moved && (last.time + last.duration - d.time) * (width + tw) <= (float) width * d.duration;
            }
            if (free) {
                lineLast[i] = d;
                lineLastWidth[i] = tw;
                return i;
            }
        }
        return -1;
    }
}
