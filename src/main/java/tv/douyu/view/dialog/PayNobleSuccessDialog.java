/*
 * Shows a confirmation after a noble purchase, filled once at construction from a
 * NoblePayUserInfo. It loads the avatar through Fresco, shows the nickname after a fixed prefix,
 * and picks a reward line whose string template depends on the reward data. The Activity passed in
 * is kept for string lookup and for launching MyNobleActivity. Each button posts a
 * NoblePaySuccessEvent on the default EventBus and then dismisses; the OK button first opens
 * MyNobleActivity with a paySuccess flag. Back presses and outside touches do not close it.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.base.model.NoblePayUserInfo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import de.greenrobot.event.EventBus;

import tv.douyu.view.activity.MyNobleActivity;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.view.CustomImageView;

public class PayNobleSuccessDialog extends Dialog implements View.OnClickListener {

    private CustomImageView avatarImage;
    private TextView nicknameText;
    private Button backButton;
    private Button okButton;
    private TextView rewardText;

    /**
     * Read by initView, so it has to be assigned before initView runs.
     */
    private NoblePayUserInfo userInfo;
    private Activity activity;

    public PayNobleSuccessDialog(Activity activity, NoblePayUserInfo bean) {
        this(activity, R.style.error_dialog, bean);
    }

    public PayNobleSuccessDialog(Activity activity, int theme, NoblePayUserInfo bean) {
        super(activity, theme);
        // Both fields are assigned before initView because initView reads userInfo and activity at
        // once.
        this.userInfo = bean;
        this.activity = activity;
        initView();
    }

    protected PayNobleSuccessDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void initView() {

        // Inflated without a parent, so the window size comes from the explicit params passed to
        // setContentView below.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pay_noble_success, null);
        nicknameText = (TextView) item.findViewById(R.id.nickname);
        backButton = (Button) item.findViewById(R.id.button_back);
        okButton = (Button) item.findViewById(R.id.btn_ok);
        avatarImage = (CustomImageView) item.findViewById(R.id.avatar_image);
        rewardText = (TextView) item.findViewById(R.id.noble_yuchi_tv);

        loadAvatar(userInfo.getAvatarUrl());

        nicknameText.setText("昵称：" + userInfo.getNickName());

        // When the reward data equals the immediately_arrive string, the _imm template is used;
        // any other value, including null, takes the general template. Both get the raw reward
        // data as their format argument.
        if (TextUtils.equals(getContext().getString(R.string.immediately_arrive), userInfo.getNobleReawrdData())) {
            rewardText.setText(activity.getString(R.string.noble_recharge_reward_data_imm, userInfo.getNobleReawrdData()));
        } else {
            rewardText.setText(activity.getString(R.string.noble_recharge_reward_data, userInfo.getNobleReawrdData()));
        }

        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Fixed 290 by 392 dp content size, converted to pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DYDensityUtils.dip2px(290.0F), DYDensityUtils.dip2px(392.0F));

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setContentView(item, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                // Posting here as well lets subscribers learn of the success even when the user
                // skips the MyNoble page.
                EventBus.getDefault().post(new NoblePaySuccessEvent());
                dismiss();
                break;
            case R.id.btn_ok:
                openMyNoble();
                break;
            default:
                break;
        }
    }

    /**
     * Order of steps: launch MyNobleActivity with paySuccess set to true, post the success event,
     * then dismiss this dialog.
     */
    private void openMyNoble() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("paySuccess", true);
        MyNobleActivity.show(activity, bundle);
        EventBus.getDefault().post(new NoblePaySuccessEvent());
        dismiss();
    }

    private void loadAvatar(String url) {
        // A null or empty URL leaves the avatar view as the layout set it.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
            avatarImage.setController(controller);
        }
    }
}
