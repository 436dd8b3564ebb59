/*
 * Each method logs its own click dot and then opens the same card web page. showUserCard and
 * showUserCardDetail log an identical dot name.
 */
package tv.douyu.enjoyplay.girl;

import android.content.Context;

import com.evmeto.dot.PointManager;

import tv.douyu.enjoyplay.girl.web.GirlWebActivity;

public class GirlInfoDialog {

    public void showUserCard(Context context) {
        PointManager.getInstance().addDot("click_usercard_lsis|page_studio_p");
        GirlWebActivity.launchCard(context);
    }

    public void showAvatarCard(Context context) {
        PointManager.getInstance().addDot("click_avatar_lsis|page_studio_p");
        GirlWebActivity.launchCard(context);
    }

    public void showUserCardDetail(Context context) {
        PointManager.getInstance().addDot("click_usercard_lsis|page_studio_p");
        GirlWebActivity.launchCard(context);
    }
}
