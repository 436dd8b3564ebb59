/*
 * Each show method checks its bean or text, builds the message and passes it to show. show adds a
 * one-line TextView to the target layout and posts that view's removal after SHOW_MS. Welcome
 * messages need setWelcomeLayout first; the other kinds take their layout on each call. The
 * LayoutTransition is only handed out here, so callers must attach it to their layouts themselves.
 * The screen mode picks the text size.
 */
package tv.douyu.view.view;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/**
 * The banners of the vertical room: welcomes (in the welcome layout), gift broadcasts, noble
 * banners and system broadcasts (in the live layout). Each banner is one line that stays for
 * SHOW_MS and then leaves; the layout's transition animates both.
 */
public class LiveViewFactory {
    static final long SHOW_MS = 3000;
    private final Activity activity;
    private final LayoutTransition layoutTransition = new LayoutTransition();
    private LinearLayout welcomeLayout;
    /** 1: portrait (vertical room); other values: landscape. */
    private int screenMode;

    public LiveViewFactory(Activity activity) {
        this.activity = activity;
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    public LayoutTransition getLayoutTransition() {
        return layoutTransition;
    }

    public LinearLayout getWelcomeLayout() {
        return welcomeLayout;
    }

    public void setWelcomeLayout(LinearLayout welcomeLayout) {
        this.welcomeLayout = welcomeLayout;
    }

    public void showWelcomeMsg(RoomWelcomeMsgBean bean) {
        if (bean != null && welcomeLayout != null) {
            show(welcomeLayout, "欢迎 " + bean.getNickName() + " 进入直播间");
        }
    }

    public void showGiftBroadcast(GiftBroadcastBean bean, LinearLayout layout) {
        if (bean != null) {
            // The hit count is appended only when it is non-empty: "5" adds " x5", while null or
            // empty adds nothing.
            String hits = TextUtils.isEmpty(bean.getHits()) ? "" : " x" + bean.getHits();
            show(layout, bean.getSrc_ncnm() + " 送出 " + bean.getGiftname() + hits);
        }
    }

    public void showNobleBanner(NobleBannerBean bean, LinearLayout layout) {
        if (bean != null) {
            show(layout, bean.getUnk() + " 开通了贵族");
        }
    }

    public void showBroadcast(LinearLayout layout, String content) {
        if (!TextUtils.isEmpty(content)) {
            show(layout, content);
        }
    }

    private void show(final LinearLayout layout, CharSequence text) {
        // A null layout or a finishing activity shows nothing, so no view is added to a page that
        // is going away.
        if (layout == null || activity.isFinishing()) {
            return;
        }
        final TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        // Mode 1 (portrait) gives 12sp and any other mode 14sp; setTextSize without a unit takes
        // sp.
        view.setTextSize(screenMode == 1 ? 12 : 14);
        layout.addView(view);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The parent check skips removal when the view was already taken out or moved
                // elsewhere before the delay ran.
                if (view.getParent() == layout) {
                    layout.removeView(view);
                }
            }
        }, SHOW_MS);
    }
}
