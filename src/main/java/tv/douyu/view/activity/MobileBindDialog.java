/*
 * Shows a dialog that prompts the user to bind a phone. The constructor sets the layout and finds
 * the views right away, so setTips and setRegisterVisible can be called before show(). onCreate
 * then adds the click listener and wraps the window size. The bind button opens
 * MobileBindActivity, passing fromActivityName when it is set, and dismisses; the close button and
 * the back key dismiss and call callBack.onClose.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

public class MobileBindDialog extends Dialog{
    private TextView bindMobileBtn;
    private TextView registerTxt;
    private TextView tipsTxt;
    private ImageView closeBtn;
    /**
     * May stay null; each use checks for null before calling onClose.
     */
    private MobileBindDialog.EventCallBack callBack;
    /**
     * Forwarded as the "fromActivityName" extra; MobileBindActivity compares it with
     * MobilePlayerActivity's name once binding finishes.
     */
    private String fromActivityName;

    public EventCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(EventCallBack callBack) {
        this.callBack = callBack;
    }

    public interface EventCallBack{
        void onClose();
    }

    public void setFromActivityName(String fromActivityName){
        this.fromActivityName = fromActivityName;
    }

    public MobileBindDialog(Context context) {
        // Uses the error_dialog style by default.
        this(context, R.style.error_dialog);
    }

    public MobileBindDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(callBack != null)
            callBack.onClose();
    }

    public void setRegisterVisible(boolean visible) {
        if (visible) {
            registerTxt.setVisibility(View.VISIBLE);
        } else {
            registerTxt.setVisibility(View.GONE);
        }
    }

    /**
     * null or empty tips fall back to the default bind text.
     */
    public void setTips(CharSequence tips){
        if (!TextUtils.isEmpty(tips)){
            tipsTxt.setText(tips);
        } else {
            tipsTxt.setText(getContext().getResources().getString(R.string.bind_mobile_default_tips));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileBindDialog.OnClickListener listener = new MobileBindDialog.OnClickListener();
        bindMobileBtn.setOnClickListener(listener);
        closeBtn.setOnClickListener(listener);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        final Window window = getWindow();
        window.setContentView(R.layout.dialog_mobile_bind);
        bindMobileBtn = (TextView) window.findViewById(com.evmeto.game.R.id.bind_mobile_btn);
        registerTxt = (TextView) window.findViewById(com.evmeto.game.R.id.register_txt);
        closeBtn = (ImageView) window.findViewById(com.evmeto.game.R.id.close_btn);
        tipsTxt = (TextView) window.findViewById(com.evmeto.game.R.id.tv_bind_dialog_tips);
        // Touches outside don't cancel the dialog, so only the buttons and the back key close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * One listener instance serves both buttons and tells them apart by view id.
     */
    private class OnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case com.evmeto.game.R.id.bind_mobile_btn:

                    //TD点：点击绑定手机按钮的打点
                    PointManager.getInstance().dot("click_sign_phone_remind|com_module");

                    // No KEY_FROM_TYPE extra is set, so the screen runs with FromType.NONE.
                    final Intent intent = new Intent(getContext(), MobileBindActivity.class);
                    if(!TextUtils.isEmpty(fromActivityName)){
                        intent.putExtra("fromActivityName", fromActivityName);
                    }
                    getContext().startActivity(intent);
                    dismiss();
                    break;
                case com.evmeto.game.R.id.close_btn:
                    dismiss();
                    if(callBack != null){
                        callBack.onClose();
                    }
                    break;
            }
        }
    }

}
