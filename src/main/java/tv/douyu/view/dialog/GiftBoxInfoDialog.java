/*
 * Shows a gift box's name and icon, plus a message with the seconds left before the box can be
 * opened. Each constructor inflates the same layout and sets it as content, so setBoxInfo and
 * setRemainingTime work before or after show. The close button dismisses the dialog.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import tv.douyu.view.view.CustomImageView;

public class GiftBoxInfoDialog extends Dialog {

    private ImageButton closeBtn;

    private TextView nameTxt;

    private TextView timeTxt;

    private CustomImageView boxIcon;

    /**
     * Checks isShowing so that a click while the dialog is not shown does not call dismiss.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public GiftBoxInfoDialog(Context context) {
        super(context);
        initViews();
    }

    public GiftBoxInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public GiftBoxInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.dialog_box_info_view, null);
        closeBtn = (ImageButton) rootView.findViewById(R.id.bt_close_box);
        boxIcon = (CustomImageView) rootView.findViewById(R.id.riv_vip_box);
        nameTxt = (TextView) rootView.findViewById(R.id.tv_name_box);
        timeTxt = (TextView) rootView.findViewById(R.id.tv_time_info);
        closeBtn.setOnClickListener(dismissListener);
        setContentView(rootView);
    }

    public void setBoxInfo(String name, String iconUrl) {
        nameTxt.setText(name);
        ImageLoader.getInstance().loadImage(boxIcon, iconUrl);
    }

    public void setRemainingTime(String seconds) {
        // The seconds value is placed between tab characters inside a fixed message.
        String timeTip = "还需要等待\t" + seconds + "\t秒才能打开宝箱，心急吃不了热鱼丸～";
        SpannableStringBuilder builder = new SpannableStringBuilder(timeTip);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#Fa7d3c"));
        int length = seconds.length();
        // Colours the first match of seconds in the message. The fixed prefix holds no digits, so
        // for a numeric value like "12" the match is the inserted value, and the span covers index
        // to index + 2.
        int index = timeTip.indexOf(seconds);
        builder.setSpan(span, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeTxt.setText(builder);
    }
}
