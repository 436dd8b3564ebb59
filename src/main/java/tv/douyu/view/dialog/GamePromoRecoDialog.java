/*
 * Shows a dialog the user cannot cancel, recommending one Android and one iOS promotion app, each
 * picked at random from the lists passed to setAppLists. The constructor inflates the layout and
 * finds the views. onCreate attaches one shared click listener and sizes the window. setAppLists
 * hides any platform section with no apps and binds a first pick for the others. The refresh
 * buttons swap in a different app from the same list. The confirm button reports the app_id shown
 * on each side, and androidIndex and iosIndex are the state linking binding, refreshing and
 * confirming.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.dy.live.bean.CpsOpenLiveRecoAppBean;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.view.view.CustomImageView;

public class GamePromoRecoDialog extends Dialog {

    private List<CpsOpenLiveRecoAppBean> androidApps;
    private List<CpsOpenLiveRecoAppBean> iosApps;

    /**
     * A value of -1 means no app has been bound for that platform yet; the confirm handler checks
     * for it and then sends an empty id.
     */
    private int androidIndex = -1;
    private int iosIndex = -1;

    private EventCallBack callback;
    private TextView positiveBtn;
    private TextView negativeBtn;
    private TextView gameNameIos;
    private TextView gameNameAndroid;
    private TextView gameProportionIos;
    private TextView gameProportionAndroid;
    private TextView gameTypeIos;
    private TextView gameTypeAndroid;
    private View divider;
    private CustomImageView iconGameIos;
    private CustomImageView iconGameAndroid;
    private ImageView btnRefreshIos;
    private ImageView btnRefreshAndroid;
    private RelativeLayout iosCpsLayout;
    private RelativeLayout androidCpsLayout;

    public GamePromoRecoDialog(Context context) {
        // initViews runs here, before onCreate, so the view fields exist as soon as the dialog is
        // built and setAppLists can be called before show.
        super(context, R.style.error_dialog);
        this.initViews();
    }

    public void setEventCallBack(EventCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps and the back key are both blocked, so the dialog closes only through the
        // positive or negative button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        OnClickListener listener = new OnClickListener();
        positiveBtn.setOnClickListener(listener);
        negativeBtn.setOnClickListener(listener);
        btnRefreshIos.setOnClickListener(listener);
        btnRefreshAndroid.setOnClickListener(listener);

        // The window is sized after super.onCreate, at 270 by 230 dp converted to pixels.
        this.getWindow().setLayout(DYDensityUtils.dip2px(270), DYDensityUtils.dip2px(230));

    }

    private void initViews() {
        Window window = getWindow();
        window.setContentView(R.layout.gameprom_reco_alert_dialog_view);
        positiveBtn = (TextView) window.findViewById(R.id.positive_btn);
        negativeBtn = (TextView) window.findViewById(R.id.negative_btn);
        gameNameIos = (TextView) window.findViewById(R.id.game_name_ios);
        gameNameAndroid = (TextView) window.findViewById(R.id.game_name_android);
        gameProportionIos = (TextView) window.findViewById(R.id.game_roportion_ios);
        gameProportionAndroid = (TextView) window.findViewById(R.id.game_roportion_android);
        gameTypeIos = (TextView) window.findViewById(R.id.game_type_ios);
        gameTypeAndroid = (TextView) window.findViewById(R.id.game_type_android);
        divider = window.findViewById(com.evmeto.yuba.R.id.divider);
        iconGameIos = (CustomImageView) window.findViewById(R.id.icon_game_ios);
        iconGameAndroid = (CustomImageView) window.findViewById(R.id.icon_game_android);
        btnRefreshIos = (ImageView) window.findViewById(R.id.btn_refresh_ios);
        btnRefreshAndroid = (ImageView) window.findViewById(R.id.btn_refresh_android);

        iosCpsLayout = (RelativeLayout) window.findViewById(R.id.ll_ioscps);
        androidCpsLayout = (RelativeLayout) window.findViewById(R.id.ll_androidcps);
    }


    /**
     * Keeps the lists by reference, so later refresh and confirm clicks read these same lists. A
     * null or empty list hides that platform's section and the divider. For example, three Android
     * apps and an empty iOS list show only the Android section, with its refresh button visible.
     */
    public void setAppLists(List<CpsOpenLiveRecoAppBean> androidApps, List<CpsOpenLiveRecoAppBean> iosApps) {
        this.androidApps = androidApps;
        this.iosApps = iosApps;

        //是否加载了AppList
        boolean androidApp = true;
        boolean iosApp = true;

        if (androidApps == null || androidApps.size() <= 0) {
            androidApp = false;
            androidCpsLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        if (iosApps == null || iosApps.size() <= 0) {
            iosApp = false;
            iosCpsLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }


        if (androidApp) {
            bindAndroidGame();
            // A single app has nothing to swap to, so its refresh button is hidden; with two or
            // more apps the button is shown.
            if (androidApps.size() <= 1) {
                btnRefreshAndroid.setVisibility(View.GONE);
            } else {
                btnRefreshAndroid.setVisibility(View.VISIBLE);
            }
        }

        if (iosApp) {
            bindIosGame();
            if (iosApps.size() <= 1) {
                btnRefreshIos.setVisibility(View.GONE);
            } else {
                btnRefreshIos.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * 绑定Android
     * 联运数据
     */
    private void bindAndroidGame() {
        // With one app the index is pinned to 0. With more, randomizeIndex picks a value in [0,
        // size) that differs from the current one, so each refresh changes the shown app.
        if (androidApps.size() <= 1) {
            androidIndex = 0;
        } else {
            randomizeIndex(1, 0, androidApps.size());
        }
        if (androidIndex < androidApps.size()) {
            gameNameAndroid.setText(androidApps.get(androidIndex).name);
            gameProportionAndroid.setText(Html.fromHtml(getRateText(androidApps.get(androidIndex))));
            ImageLoader.getInstance().loadImage(iconGameAndroid, androidApps.get(androidIndex).icon);
            // The type is a string code, parsed to int with DYNumberUtils.parseInt for
            // getTypeName, while getRateText switches on the raw string.
            gameTypeAndroid.setText(getTypeName(DYNumberUtils.parseInt(androidApps.get(androidIndex).type)));
        }

    }

    /**
     * 绑定IOS
     * 联运数据
     */
    private void bindIosGame() {
        if (iosApps.size() <= 1) {
            iosIndex = 0;
        } else {
            // Same as the Android side, but with type flag 0 so that iosIndex is the one updated.
            randomizeIndex(0, 0, iosApps.size());
        }
        if (iosIndex < iosApps.size()) {
            gameNameIos.setText(iosApps.get(iosIndex).name);
            gameProportionIos.setText(Html.fromHtml(getRateText(iosApps.get(iosIndex))));
            ImageLoader.getInstance().loadImage(iconGameIos, iosApps.get(iosIndex).icon);
            gameTypeIos.setText(getTypeName(DYNumberUtils.parseInt(iosApps.get(iosIndex).type)));

        }
    }

    /**
     * 随机产生联运 指针
     *
     * @param type ios:0,android:1
     */
    private void randomizeIndex(int type, int min, int max) {

        if (type == 0) {

            // Math.random() is in [0,1), so index falls in [min, max); with min 0 and max 4, a
            // draw of 0.6 gives (int) 2.4 = 2. A draw equal to the current index recurses and
            // draws again, so the result always differs from the previous pick. Callers pass only
            // ranges with two or more values, so such a value exists.
            int index = (int) (Math.random() * (max - min)) + min;
            if (index == iosIndex) {
                randomizeIndex(type, min, max);
            } else {
                iosIndex = index;
            }

        } else {

            // Same draw-and-retry as the iOS branch, compared against and stored into
            // androidIndex.
            int index = (int) (Math.random() * (max - min)) + min;
            if (index == androidIndex) {
                randomizeIndex(type, min, max);
            } else {
                androidIndex = index;
            }
        }


    }

    /**
     * 获取游戏类别
     */
    private String getTypeName(int type) {
        // Codes 1 to 5 map to fixed display labels; any other value leaves the empty string.
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "安卓联运";
                break;
            case 2:
                typeName = "安卓CPS";
                break;
            case 3:
                typeName = "IOS CPS";
                break;
            case 4:
                typeName = "IOS CPA";
                break;
            case 5:
                typeName = "安卓CPA";
                break;
        }
        return typeName;
    }

    /**
     *
     * 1 = union, 2 = cps_android, 3 = cps_ios, 4 = cpa_ios, 5 = cpa_android
     * 获取游戏当前的分成比例
     */
    private String getRateText(CpsOpenLiveRecoAppBean app) {
        // Types 1 to 3 show a share percentage: rate_type "1" gives the fixed rate, and anything
        // else gives the rate_max ceiling. Types 4 and 5 show cpa_price per new user. Any other
        // type returns an empty string. The font tag colours only the figure once the caller
        // passes the text through Html.fromHtml.
        String rateText = "";
        switch (app.type) {
            case "1":
            case "2":
            case "3":
                if (app.rate_type.equals("1")) {
                    rateText = "分成比例：" + "<font color=\'#ff7700\'>" + app.rate + "%" + "</font>";
                } else {
                    rateText = "分成比例：" + "<font color=\'#ff7700\'>" + "最高" + app.rate_max + "%" + "</font>";
                }
                break;
            case "4":
            case "5":
                rateText = "新增用户单价：" + "<font color=\'#ff7700\'>" + app.cpa_price + "元/个" + "</font>";
                break;
        }
        return rateText;
    }


    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.positive_btn:
                    // The dialog is dismissed before the callback runs.
                    dismiss();

                    // A platform whose list was empty still has index -1 and is sent as an empty
                    // string. The Android id is the first argument and the iOS id the second.
                    if (callback != null) {
                        String iosAppid = "";
                        String androidApopid = "";
                        if (iosIndex >= 0)
                            iosAppid = iosApps.get(iosIndex).app_id;
                        if (androidIndex >= 0)
                            androidApopid = androidApps.get(androidIndex).app_id;
                        callback.onConfirm(androidApopid, iosAppid);
                    }

                    break;
                case R.id.negative_btn:
                    dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    break;
                // Refresh reruns binding, which draws a new random index different from the
                // current one.
                case R.id.btn_refresh_ios:
                    bindIosGame();
                    break;
                case R.id.btn_refresh_android:
                    bindAndroidGame();
                    break;
            }

        }
    }

    /**
     * Receives the user's choice; onConfirm gets the Android app_id first and the iOS app_id
     * second, and either may be empty.
     */
    public interface EventCallBack {
        void onConfirm(String androidApopid, String iosAppid);

        void onCancel();
    }
}
