/*
 * Shows a weekly gift rank view as a sheet at the bottom left that spans the screen width. The
 * constructor inflates GiftWeekRankView, routes its close callback to dismiss, and sets the
 * window's gravity, animation and lack of dimming while building the layout params. Each show then
 * asks the view to request its data again.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import tv.douyu.view.view.GiftWeekRankView;

public class GiftWeekRankDialog extends Dialog {

    private Activity activity;

    private GiftWeekRankView rankView;

    public GiftWeekRankDialog(Activity context) {
        this(context, R.style.setting_birthday_dialog);
    }

    public GiftWeekRankDialog(Activity context, int theme) {
        super(context, theme);
        activity = context;
        initView();
    }

    private void initView() {
        // The root of the layout must be a GiftWeekRankView for this cast to succeed.
        rankView = (GiftWeekRankView) LayoutInflater.from(activity).inflate(R.layout.view_gift_week_rank, null);
        rankView.setGiftWeekRankCallback(new GiftWeekRankView.IGiftWeekRankCallback() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        rankView.showStyle(false);
        getWindow().setContentView(rankView, createLayoutParams());
    }

    @Override
    public void show() {
        super.show();
        // Data is requested after super.show, so the rank data refreshes every time the dialog
        // appears.
        requestRankData();
    }

    private void requestRankData(){
        rankView.requestData();
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        // These window settings are applied as side effects, before setContentView uses the
        // returned params.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
        // Clearing FLAG_DIM_BEHIND and setting the dim amount to 0 leave the content behind the
        // dialog undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0f);
        int screenWidth = DYWindowUtils.getScreenWidth(activity);
        // The width is the screen width in pixels from DYWindowUtils, and the height is fixed at
        // 290 dp.
        return new ViewGroup.LayoutParams(screenWidth, DYDensityUtils.dip2px(290));
    }

    /**
     * Replaces the fixed size with full width and content height through the window attributes;
     * this takes effect only when a caller invokes it.
     */
    public void resizeWindow(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }


}
