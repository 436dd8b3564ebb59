package tv.douyu.enjoyplay.girl.utils;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;

import java.util.List;

import tv.douyu.enjoyplay.girl.web.GirlWebActivity;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.view.view.customview.CustomLinearLayout;

/**
 * Controls a menu entry identified by the localized girl_web_title string. Its visibility comes
 * from a default-preference flag that defaults to true. hideEntrance switches the flag off, and
 * the list only changes on the next refreshEntranceVisibility call.
 */
public class GirlEntrance {

    public static final int GIRL_ICON_RES = R.drawable.girl_settings_icon;
    private static final String SHOW_GIRL_KEY = "KEY_IS_SHOW_GIRL";

    public static void refreshEntranceVisibility(CustomLinearLayout others) {
        if (others == null) return;
        SpHelper spHelper = new SpHelper();
        // Until hideEntrance has run, the missing key reads as true and the item is shown.
        if (spHelper.getBoolean(SHOW_GIRL_KEY, true)) {
            others.showItemsView(others.getContext().getString(R.string.girl_web_title));
        } else
            others.hideItemsView(others.getContext().getString(R.string.girl_web_title));
    }

    public static void hideEntrance() {
        // Only writes the flag; a list that is already visible stays as it is until it is
        // refreshed.
        new SpHelper().putBoolean(SHOW_GIRL_KEY, false);
    }

    public static void addEntranceTitle(Context context, List<String> others) {
               others.add(context.getString(R.string.girl_web_title));
    }

    public static void onEntranceClick(Context context, String name) {
        // The click is matched by display text, so the name passed in must equal the localized
        // title exactly; other names are ignored.
        if (TextUtils.equals(name, context.getString(R.string.girl_web_title))) {
            GirlWebActivity.launchCenter(context);
            PointManager.getInstance().addDot("click_lsis|page_my");
        }
    }
}
