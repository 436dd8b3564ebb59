/*
 * Builds a centered, dimmed guide popup whose image, text and buttons depend on the type passed
 * in, and logs an event when the user picks the next-time link. onCreate sizes the window and
 * inflates the content. Only MODE_ZB_CALL changes the inflated layout: it swaps the header and
 * text, shows the next-time link, relabels the button and narrows the text. The main button runs a
 * caller listener if one was registered before creation, otherwise it just closes the dialog.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import tv.douyu.misc.util.DotUtil;

/**
 * 第一次激活、第二次激活以及主播叫醒的引导
 */

public class GuideCallDialog extends AlertDialog implements View.OnClickListener {

    private Activity activity;
    private int type;
    /**
     * Chooses the event the next-time link reports. 0 selects the portrait event; any other value
     * selects the landscape event with an orientation extra.
     */
    private int pageType;
    private View.OnClickListener clickListener;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = MODE_FIRST;
    public static final int MODE_ZB_CALL = 2;

    public GuideCallDialog(Activity activity, int type) {
        super(activity, R.style.MyDialogStyle);
        this.activity = activity;
        this.type = type;
    }

    public GuideCallDialog(Activity activity, int type, int pageType) {
        super(activity, R.style.MyDialogStyle);
        this.activity = activity;
        this.type = type;
        this.pageType = pageType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        initContent();
    }

    private void setupWindow() {
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Darkens the activity behind the dialog to 60 percent.
            wl.dimAmount = 0.6f;
            window.setAttributes(wl);
        }
        initContent();
    }

    private void initContent() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_video_guide,
                null);
        ImageView header = (ImageView) view.findViewById(R.id.iv_header);
        TextView content = (TextView) view.findViewById(com.evmeto.game.R.id.tv_content);
        Button dialogButton = (Button) view.findViewById(R.id.btn_dialog);
        TextView nextTime = (TextView) view.findViewById(R.id.tv_next_time);
        // MODE_FIRST and MODE_SECOND hold the same value, so every type except MODE_ZB_CALL keeps
        // the layout as inflated.
        switch (type) {
            case MODE_ZB_CALL:
                header.setImageResource(R.drawable.guide_zb_header);
                content.setText(R.string.tip_guide_zb_call);
                nextTime.setVisibility(View.VISIBLE);
                dialogButton.setText(R.string.share);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
                // The same 60dp is set on start and end so the text column narrows evenly,
                // following the layout direction.
                int margin = DYDensityUtils.dip2px(60);
                lp.setMarginStart(margin);
                lp.setMarginEnd(margin);
                break;
            default:
                break;
        }
        // clickListener is read here during onCreate, so setOnButtonClickListener only takes
        // effect if called before the dialog is first shown.
        if (clickListener != null) {
            dialogButton.setOnClickListener(clickListener);
        } else {
            dialogButton.setOnClickListener(this);
        }
        nextTime.setOnClickListener(this);
        setContentView(view);

    }

    public void close() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Clicks on the next-time link and the main button reach dismiss below. Any other view
        // returns without closing.
        switch (v.getId()) {
            case R.id.tv_next_time:
                if (pageType == 0) {
                    PointManager.getInstance().reportEvent("click_shareremd_later|page_studio_p");
                } else {
                    // Both orientations report the same event name, with s_type 3 in landscape and
                    // 2 in portrait.
                    if(DYWindowUtils.isLandscape()){
                        PointManager.getInstance().reportEventWithExtra("click_shareremd_later|page_studio_l",DotUtil.toJsonPairs(new String[]{"s_type","3"}));
                    }else{
                        PointManager.getInstance().reportEventWithExtra("click_shareremd_later|page_studio_l",DotUtil.toJsonPairs(new String[]{"s_type","2"}));
                    }
                }
                break;
            case R.id.btn_dialog:
                break;
            default:
                return;
        }
        dismiss();
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
