/*
 * Shows a two-line room info stamp: a custom text line and a basic line with the room id and
 * today's date. A styleable boolean read in the constructor picks between two layouts, one named
 * top, and both supply the two text views. On configuration changes, when
 * DYFullScreenUtils.isFullScreen reports true, the left padding moves by the status bar height,
 * growing in landscape and shrinking in portrait.
 */
package tv.douyu.liveplayer.widget;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYFullScreenUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.annotation.Nullable;

public class LPRoomInfoStampView extends LinearLayout {
    private TextView customContentView;
    private TextView basicInfoView;

    /**
     * Pattern year.month.day in the default locale; SimpleDateFormat is not thread-safe, so
     * updateBasicInfo should stay on one thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    public LPRoomInfoStampView(Context context) {
        this(context, null);
    }

    public LPRoomInfoStampView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LPRoomInfoStampView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LPRoomInfoStampView);
        // Index 0 is the first entry of the styleable array; when the attribute is absent the
        // result is false and the default layout is used.
        boolean top = t.getBoolean(0, false);
        t.recycle();

        inflateLayout(top);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (DYFullScreenUtils.isFullScreen(getContext())) {//全面屏时按横竖屏调整左边距
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                // The change is relative to the current padding; with a 60 px status bar, padding
                // 0 becomes 60 in landscape and returns to 0 in the next portrait change.
                setPadding(getPaddingLeft() - DYWindowUtils.getStatusBarHeight(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                setPadding(getPaddingLeft() + DYWindowUtils.getStatusBarHeight(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            }
        }
    }

    private void inflateLayout(boolean showInfoTop) {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext())
                .inflate(showInfoTop ? air.tv.douyu.comics.R.layout.lp_view_fake_water_mark_txtview_top
                        : air.tv.douyu.comics.R.layout.lp_view_fake_water_mark_txtview, this);

        customContentView = (TextView) findViewById(air.tv.douyu.comics.R.id.tv_custom_content);
        basicInfoView = (TextView) findViewById(air.tv.douyu.comics.R.id.tv_basic_info);
    }

    /**
     * 更新基本水印数据
     *
     * @param roomId 房间号
     */
    public void updateBasicInfo(@Nullable String roomId) {
        // Rebuilt with the current date on each call; a null room id is formatted as the text
        // "null".
        basicInfoView.setText(String.format("房间号:%1$s | %2$s", roomId, dateFormat.format(new Date())));
    }

    /**
     * 更新自定义内容
     */
    public void updateCustomContent(@Nullable String content) {
        // A null content leaves the line empty, since TextView shows null as empty text.
        customContentView.setText(content);
    }

    public void showBasicInfo(boolean isShow) {
        // Hides only the basic line; GONE also frees its space, and the custom line stays visible.
        basicInfoView.setVisibility(isShow ? VISIBLE : GONE);
    }
}
