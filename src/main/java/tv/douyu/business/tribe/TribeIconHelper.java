/*
 * Draws a tribe flag word centered on a background bitmap and returns it as a drawable, and opens
 * a team home page by cid. A lazily created single instance owns the two paints, and drawFlagText
 * resizes the shared text paint on every call. openTeamHome is static and does nothing when the
 * top activity is an anchor room activity.
 */
package tv.douyu.business.tribe;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.module.base.manager.DYActivityManager;

import tv.douyu.misc.util.DYSDKBridgeUtil;

public class TribeIconHelper {

    // 跳转协会页面的url
    private static String TEAM_HOME_URL = "douyuapp://DouyuMail/teamHome?teamId=";

    private static final int TEXT_SIZE = 20;

    private Paint bitmapPaint;
    private TextPaint textPaint;

    private static TribeIconHelper instance;

    /**
     * Created on first use; every later call returns the same instance and its paints.
     */
    public static TribeIconHelper getInstance() {
        if (instance == null) instance = new TribeIconHelper();
        return instance;
    }

    private TribeIconHelper() {
        initBitmapPaint();
        initTextPaint();
    }

    public Drawable getFlagDrawable(Context context, String positionName) {
        // An unknown key gives "", so the drawable result is null.
        String flag = TribeConfigUtil.getFlagByKey(positionName);
        return drawFlagText(context, flag);
    }

    public Drawable drawFlagText(Context context, String flagWord) {
        Drawable result = null;
        // An empty or null word returns null before the background resource is decoded.
        if (TextUtils.isEmpty(flagWord)) return result;

        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tribe_flag_text_bg);

        // The background is copied into a new mutable bitmap of the same size, and the text is
        // drawn on that copy.
        Bitmap bitmap = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect src = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        Rect dst = new Rect(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        canvas.drawBitmap(bgBitmap, src, dst, bitmapPaint);

        int height = bgBitmap.getHeight();
        // Text size is two thirds of the bitmap height by integer division, e.g. a height of 30
        // gives 20; this replaces TEXT_SIZE for every draw.
        textPaint.setTextSize(height * 2 / 3);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The baseline centers the glyph box vertically: half the height minus the midpoint of the
        // top and bottom metrics. E.g. height 30, top -18, bottom 5 gives 15 + 9 - 2.5 = 21.5,
        // cast to 21. With center alignment, x at half the width centers the text horizontally.
        int baseLineY = (int) (bgBitmap.getHeight() / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2);
        canvas.drawText(flagWord, bgBitmap.getWidth() / 2, baseLineY, textPaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The decoded background is recycled after copying; the returned drawable wraps only the
        // new bitmap.
        bgBitmap.recycle();

        result = new BitmapDrawable(context.getResources(), bitmap);

        return result;
    }

    private void initTextPaint() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(Color.parseColor("#ff7700"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initBitmapPaint() {
        bitmapPaint = new Paint();
        bitmapPaint.setDither(true);
        bitmapPaint.setFilterBitmap(true);
    }

    // 跳转协会主页
    public static void openTeamHome(String cid) {
        // 主播页面不让跳转
        if (!DYStrUtils.isEmpty(cid)) {
            Activity activity = DYActivityManager.getInstance().getTopActivity();
            // Navigation is skipped when the top activity is either anchor room type; otherwise
            // the cid is appended as is to TEAM_HOME_URL.
            if (!(activity instanceof ILiveRoomType.ILiveAnchorMobile) && !(activity instanceof ILiveRoomType.ILiveAnchorLandscape)) {
                DYSDKBridgeUtil.openSchemeUrl(TEAM_HOME_URL + cid);
            }
        }
    }

}
