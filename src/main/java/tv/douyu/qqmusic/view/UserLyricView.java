/*
 * Shows a song title and the current lyric line as an overlay whose size, padding and placement
 * depend on a view type and on QQmusicManager's simple-mode and lyric-position settings. Lyrics
 * arrive through setLyric as a table from formatted time strings to lines. EventBus delivers each
 * QQmusicLyricEvent on the main thread, its time is converted to that string form, and an exact
 * match updates the lyric text. Each song or lyric update then hands the Callback a mapping that
 * QQmusicUtil recomputes from this view. The view registers with EventBus at construction and
 * unregisters on detach.
 */
package tv.douyu.qqmusic.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;

import live.bean.MappingBean;

import tv.douyu.qqmusic.event.QQmusicLyricEvent;
import tv.douyu.qqmusic.util.QQmusicManager;
import tv.douyu.qqmusic.util.QQmusicUtil;

public class UserLyricView extends RelativeLayout {
    private TextView songView;
    private TextView lyricView;
    private LinearLayout rootLayout;
    /**
     * Keys must be in the same string form that DYDateUtils.formatDuration gives for event times,
     * or no line ever matches; while null, events change nothing.
     */
    private Hashtable<String, String> lyricMap;
    private Callback callback;
    /**
     * Package-private so subclasses can use it; each constructor sets it before initView because
     * inflation needs it.
     */
    Context mContext;
    public static final int TYPE_LAND_SCREEN = 520;//横竖屏
    public static final int TYPE_PORTRAIT = 521;//竖屏
    public static final int TYPE_LAND_CAMERA = 706;//横竖屏
    public static final int TYPE_VOICE = 569;//语聊
    /**
     * One of the TYPE_ constants; it picks the branch in changeViewSize, the mapping sent after
     * updates, and whether setVisibility may show the view. It stays 0, matching no type, until
     * setViewType is called.
     */
    private int viewType;
    /**
     * Copy of the manager's flag taken at the last changeViewSize call.
     */
    private boolean isSimpleMode = false;

    public UserLyricView(Context context) {
        super(context);
        mContext = context;
        initView(R.layout.view_lyric_user);
    }

    public UserLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(R.layout.view_lyric_user);
    }

    public void setLyric(Hashtable<String, String> lyricMap) {
        this.lyricMap = lyricMap;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;

        // Layout is applied at once, so simple mode and lyric position are read now; later changes
        // to those settings need another changeViewSize call.
        changeViewSize();
    }

    /**
     * Overridable: a subclass may inflate another layout, but it must provide tv_song, tv_lyric
     * and ll_root or the later text and layout calls fail. Registration happens here, once per
     * instance.
     */
    void initView(int layoutId) {
        EventBus.getDefault().register(this);
        LayoutInflater.from(mContext).inflate(layoutId, this);
        songView = (TextView) findViewById(R.id.tv_song);
        lyricView = (TextView) findViewById(R.id.tv_lyric);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
    }

    public void changeViewSize() {
        isSimpleMode = QQmusicManager.getInstance().isSimpleMode();
        // Fresh params on every call, so alignment rules from an earlier position never pile up.
        // For a type not handled below, such as TYPE_VOICE or an unset type, these WRAP_CONTENT
        // params are applied with no rules or margins, and lyric visibility, padding and colours
        // stay as they were.
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (viewType == TYPE_LAND_SCREEN) {
            // Simple mode hides the lyric line, shrinks the box from 198x48 to 131x24 dp and cuts
            // the side padding from 20 to 10 dp.
            if (isSimpleMode) {
                params.width = DYDensityUtils.dip2px(131);
                params.height = DYDensityUtils.dip2px(24);
                lyricView.setVisibility(View.GONE);
                rootLayout.setPadding(DYDensityUtils.dip2px(10), 0, DYDensityUtils.dip2px(10), 0);
            } else {
                params.width = DYDensityUtils.dip2px(198);
                params.height = DYDensityUtils.dip2px(48);
                lyricView.setVisibility(View.VISIBLE);
                rootLayout.setPadding(DYDensityUtils.dip2px(20), 0, DYDensityUtils.dip2px(20), 0);
            }
            // Position codes "1" to "4" pick top-left, bottom-left, top-right and bottom-right;
            // any other value, null included, falls back to the top-left layout. Left placements
            // get an 8 dp top margin, right ones a 30 dp right margin.
            if (TextUtils.equals(QQmusicManager.getInstance().getLyricPosition(), "1")) {
                // 左上角
                params.setMargins(0, DYDensityUtils.dip2px(8), 0, 0);
                // -1 is RelativeLayout.TRUE, which switches the alignment verb on; these rules are
                // read only by a RelativeLayout parent.
                params.addRule(ALIGN_PARENT_LEFT, -1);
                params.addRule(ALIGN_PARENT_TOP, -1);
            } else if (TextUtils.equals(QQmusicManager.getInstance().getLyricPosition(), "2")) {
                // 左下
                params.setMargins(0, DYDensityUtils.dip2px(8), 0, 0);
                params.addRule(ALIGN_PARENT_LEFT, -1);
                params.addRule(ALIGN_PARENT_BOTTOM, -1);
            } else if (TextUtils.equals(QQmusicManager.getInstance().getLyricPosition(), "3")) { // 右上
                params.setMargins(0, 0, DYDensityUtils.dip2px(30), 0);
                params.addRule(ALIGN_PARENT_RIGHT, -1);
                params.addRule(ALIGN_PARENT_TOP, -1);
            } else if (TextUtils.equals(QQmusicManager.getInstance().getLyricPosition(), "4")) { // 右下
                params.setMargins(0, 0, DYDensityUtils.dip2px(30), 0);
                params.addRule(ALIGN_PARENT_RIGHT, -1);
                params.addRule(ALIGN_PARENT_BOTTOM, -1);
            } else { // 默认情况
                params.setMargins(0, DYDensityUtils.dip2px(8), 0, 0);
                params.addRule(ALIGN_PARENT_LEFT, -1);
                params.addRule(ALIGN_PARENT_TOP, -1);
            }
            rootLayout.setBackgroundResource(R.drawable.shape_bg_qqmusic_lyrciview_user_land);
            lyricView.setTextColor(getResources().getColor(R.color.fc_05));
        } else if (viewType == TYPE_PORTRAIT) {
            if (isSimpleMode) {
                params.width = DYDensityUtils.dip2px(188);
                params.height = DYDensityUtils.dip2px(22);
                lyricView.setVisibility(View.GONE);
                rootLayout.setPadding(DYDensityUtils.dip2px(10), 0, DYDensityUtils.dip2px(10), 0);
            } else {
                params.width = DYDensityUtils.dip2px(198);
                params.height = DYDensityUtils.dip2px(48);
                lyricView.setVisibility(View.VISIBLE);
                rootLayout.setPadding(DYDensityUtils.dip2px(20), 0, DYDensityUtils.dip2px(20), 0);
            }
            // Portrait ignores the position setting: the view is always right-aligned, 65 dp from
            // the top and 10 dp from the right, and this branch sets no background or text colour.
            params.setMargins(0, DYDensityUtils.dip2px(65), DYDensityUtils.dip2px(10), 0);
            params.addRule(ALIGN_PARENT_RIGHT, -1);
        } else if (viewType == TYPE_LAND_CAMERA) {
            if (isSimpleMode) {
                params.width = DYDensityUtils.dip2px(131);
                params.height = DYDensityUtils.dip2px(24);
                lyricView.setVisibility(View.GONE);
                rootLayout.setPadding(DYDensityUtils.dip2px(10), 0, DYDensityUtils.dip2px(10), 0);
            } else {
                params.width = DYDensityUtils.dip2px(198);
                params.height = DYDensityUtils.dip2px(48);
                lyricView.setVisibility(View.VISIBLE);
                rootLayout.setPadding(DYDensityUtils.dip2px(20), 0, DYDensityUtils.dip2px(20), 0);
            }
            // Camera placement uses 8 dp edge margins, and its top positions sit below the sibling
            // with id topLayout rather than against the parent top; the fallback matches position
            // "1".
            if (TextUtils.equals(QQmusicManager.getInstance().getLyricPosition(), "1")) {
                // 左上角
                params.setMargins(DYDensityUtils.dip2px(8), 0, 0, 0);
                params.addRule(ALIGN_PARENT_LEFT, -1);
                params.addRule(BELOW, R.id.topLayout);
            } else if (TextUtils.equals(QQmusicManager.getInstance().getLyricPosition(), "2")) {
                // 左下
                params.setMargins(DYDensityUtils.dip2px(8), 0, 0, DYDensityUtils.dip2px(8));
                params.addRule(ALIGN_PARENT_LEFT, -1);
                params.addRule(ALIGN_PARENT_BOTTOM, -1);
            } else if (TextUtils.equals(QQmusicManager.getInstance().getLyricPosition(), "3")) { // 右上
                params.setMargins(0, 0, DYDensityUtils.dip2px(8), 0);
                params.addRule(ALIGN_PARENT_RIGHT, -1);
                params.addRule(BELOW, R.id.topLayout);
            } else if (TextUtils.equals(QQmusicManager.getInstance().getLyricPosition(), "4")) { // 右下
                params.setMargins(0, 0, DYDensityUtils.dip2px(8), DYDensityUtils.dip2px(8));
                params.addRule(ALIGN_PARENT_RIGHT, -1);
                params.addRule(ALIGN_PARENT_BOTTOM, -1);
            } else { // 默认情况
                params.setMargins(DYDensityUtils.dip2px(8), 0, 0, 0);
                params.addRule(ALIGN_PARENT_LEFT, -1);
                params.addRule(BELOW, R.id.topLayout);
            }

            rootLayout.setBackgroundResource(R.drawable.shape_bg_qqmusic_lyrciview_user_land);
            lyricView.setTextColor(getResources().getColor(R.color.fc_05));
        }
        setLayoutParams(params);
    }

    /**
     * Returns the flag cached by the last changeViewSize, not the manager's current value.
     */
    public boolean isSimpleMode() {
        return isSimpleMode;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Registration happens only in initView, so once detached this view receives no more lyric
        // events even if attached again.
        EventBus.getDefault().unregister(this);
    }

    public void updateSong(String s) {
        // A null or empty title keeps the previous one, yet the callback below still fires.
        if (!TextUtils.isEmpty(s)) {
            songView.setText(s);
        }
        if (callback != null) {
            // Land screen and land camera share the landscape mapping; TYPE_VOICE and unset types
            // send no mapping at all.
            switch (viewType) {
                case TYPE_LAND_SCREEN:
                case TYPE_LAND_CAMERA:
                    callback.onMappingUpdated(QQmusicUtil.getLandMapping(mContext, this));
                    break;
                case TYPE_PORTRAIT:
                    callback.onMappingUpdated(QQmusicUtil.getPortraitMapping(mContext, this));
                    break;
            }
        }
    }

    public void updateLyric(String lyric) {
        if (!TextUtils.isEmpty(lyric)) {
            lyricView.setText(lyric);
        } else {
            // A null or empty lyric shows a row of wave dashes, so the line is never left blank.
            lyricView.setText("～～～～");
        }
        if (callback != null) {
            switch (viewType) {
                case TYPE_LAND_SCREEN:
                case TYPE_LAND_CAMERA:
                    callback.onMappingUpdated(QQmusicUtil.getLandMapping(mContext, this));
                    break;
                case TYPE_PORTRAIT:
                    callback.onMappingUpdated(QQmusicUtil.getPortraitMapping(mContext, this));
                    break;
            }
        }
    }

    public void onEventMainThread(QQmusicLyricEvent event) {
        // The time is divided by 1000f and made into a string before formatting; a value of 83500,
        // for example, becomes "83.5", and formatDuration's result is then looked up in lyricMap.
        String key = DYDateUtils.formatDuration(event.getCurrentTime() / 1000f + "");

        // Only exact key hits update the text; ticks that fall between timestamps leave the
        // previous line showing.
        if (lyricMap != null && lyricMap.containsKey(key)) {
            updateLyric(lyricMap.get(key));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // TYPE_VOICE forces GONE whatever is requested, which works only if the type was set
        // before this call.
        super.setVisibility(viewType == TYPE_VOICE ? GONE : visibility);
    }

    public interface Callback {
        void onMappingUpdated(MappingBean bean);
    }

}
