/*
 * Shows a cancelable tip dialog that names a gift, with the name highlighted, plus a link that
 * opens a detail page. The view and the tip text are built in the constructor from the name and
 * URL passed in.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import tv.douyu.view.activity.webview.H5WebActivity;

public class Gift2kTipDialog extends Dialog implements View.OnClickListener {
    private String giftName, detailUrl;
    private TextView detailTv;
    private View closeBtn;

    public Gift2kTipDialog(Context context, String giftName, String detailUrl) {
        super(context, R.style.Doyu_Dialog);
        this.giftName = giftName;
        this.detailUrl = detailUrl;
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        window.setContentView(R.layout.dialog_gift_2k_tip);
        // The close button's id comes from another module's R class, and onClick matches on that
        // same id.
        closeBtn = window.findViewById(com.evmeto.game.R.id.close_btn);
        TextView tipTv = (TextView) window.findViewById(R.id.tip_tv);
        detailTv = (TextView) window.findViewById(R.id.detail_tv);

        closeBtn.setOnClickListener(this);
        detailTv.setOnClickListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // An empty or null name leaves the layout's default tip text in place.
        if (!TextUtils.isEmpty(giftName)) {
            String tipStr = String.format(getContext().getString(R.string.gift_2k_tip_title), giftName);
            SpannableString sbpString = new SpannableString(tipStr);
            // The highlight covers the first occurrence of the name in the formatted string; for a
            // six-letter name, it spans indexOf to indexOf plus 6.
            sbpString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd800")), tipStr.indexOf(giftName), tipStr.indexOf(giftName) + giftName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipTv.setText(sbpString);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evmeto.game.R.id.close_btn:
                dismiss();
                break;
            case R.id.detail_tv:
                // Opens the detail URL in H5WebActivity and leaves the dialog open.
                H5WebActivity.start(getContext(), detailUrl);
                break;
        }
    }

}
