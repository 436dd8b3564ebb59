/*
 * Turns the logo text into a bitmap in prepare and hands it to the recorder as a watermark in
 * start, so attachRecorder and prepare must come before start. Otherwise start returns without
 * doing anything. stop clears the watermark and drops the bitmap, so a later start needs a new
 * prepare.
 */
package com.dy.live.stream.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;

import live.DYMediaRecorder;
import live.bean.WatermarkBean;

/**
 * Stamps the app name and the room number in the top-right corner of the stream, sized to the
 * video: 1/4 of the video width in landscape, 1/3 in portrait.
 */
public class LogoAppender implements IStreamLogo {
    private static final int MARGIN = 16;
    private final Context context;
    private final boolean portrait;
    private DYMediaRecorder recorder;
    private Bitmap logo;

    public LogoAppender(Context context, boolean portrait) {
        this.context = context;
        this.portrait = portrait;
    }

    @Override
    public void attachRecorder(DYMediaRecorder recorder) {
        this.recorder = recorder;
    }

    /** The text of the logo, e.g. "示例直播 房间号:1234". */
    String logoText() {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        String roomId = UserRoomInfoManager.getInstance().getRoomId();
        // Without a room id, only the app label is drawn.
        return TextUtils.isEmpty(roomId) ? String.valueOf(label) : label + " 房间号:" + roomId;
    }

    @Override
    public void prepare() {
        String text = logoText();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Two pixels of padding on each side keep the shadow and antialiased edges inside the
        // bitmap. Drawing at y = 2 - ascent puts the top of the tallest glyph two pixels down,
        // since ascent is negative.
        int width = (int) Math.ceil(paint.measureText(text)) + 4;
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 4;
        logo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(logo).drawText(text, 2, 2 - metrics.ascent, paint);
    }

    @Override
    public void start() {
        if (recorder == null || logo == null) {
            return;
        }
        int videoWidth = recorder.getVideoWidth();
        if (videoWidth <= 0) {
            return;
        }
        // The logo is only shrunk, never scaled up, and the height keeps its aspect ratio. For
        // example, a 1280-wide landscape video with a 400x40 logo gives width 320, height 32 and x
        // = 1280 - 320 - 16 = 944.
        int width = Math.min(logo.getWidth(), videoWidth / (portrait ? 3 : 4));
        int height = logo.getHeight() * width / logo.getWidth();
        recorder.setWatermark(new WatermarkBean(videoWidth - width - MARGIN, MARGIN, width, height, logo));
    }

    @Override
    public void stop() {
        if (recorder != null) {
            recorder.setWatermark(null);
        }
        logo = null;
    }
}
