/*
 * Shows a popup with an activity description looked up from the owner activity's category ids. The
 * constructor builds the view, and each call to show fetches the ids and fills in the text, so the
 * text reflects the ids at display time.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.dy.live.activity.AbstractCameraRecorderActivity;

import tv.douyu.misc.util.GiftRankUtil;

/**
 * Description: 礼物活动说明窗口
 */
public class GiftRankActivDetailDialog extends Dialog {

    private TextView detailTxt;

    /**
     * getCateIds casts this to AbstractCameraRecorderActivity, so the context passed in must be
     * one, or show throws ClassCastException.
     */
    private Context ownerContext;

    public GiftRankActivDetailDialog(Context context) {
        this(context, R.style.MyDialogVipInfoStyle);
    }

    public GiftRankActivDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        ownerContext = context;
        initViews();
    }

    @Override
    public void show() {
        super.show();
        String[] cateIds = getCateIds();
        // getCateIds must return at least two entries, and the first two are used. When the lookup
        // returns empty or null text, a fixed fallback message is shown instead.
        String detail = GiftRankUtil.getActivityDetail(cateIds[0],cateIds[1]);
        detailTxt.setText(TextUtils.isEmpty(detail) ? "抱歉，未查询到活动说明" : detail);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.dialog_gift_rank_activ_detail, null);
        View closeButton = rootView.findViewById(R.id.bt_close_box);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        detailTxt = (TextView) rootView.findViewById(R.id.tv_detail);
        setCanceledOnTouchOutside(true);
        // Sizes the content at 255 by 197 dp, converted to pixels, through createLayoutParams.
        setContentView(rootView, createLayoutParams());
    }

    private ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(DYDensityUtils.dip2px(255), DYDensityUtils.dip2px(197));
    }

    private String[] getCateIds(){
        return ((AbstractCameraRecorderActivity)ownerContext).getFinalCateIds();
    }
}
