/*
 * Shows a modal with a title, message and one action button, sized to the screen when it is
 * created. The layout is inflated and its views bound in the constructor, so setTitle, setMessage
 * and setOperateText work before show(). A tap on the close or action button dismisses the dialog
 * and then passes the tapped view to the registered EventCallBack.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.utils.DYWindowUtils;

public class AccountBindDialog extends Dialog {

    private EventCallBack callBack;

    /**
     * Receives the tapped view, so an implementer tells the close button from the action button by
     * its id.
     */
    public interface EventCallBack {
        void onOperate(View view);
    }

    public AccountBindDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public AccountBindDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width;
        int currentWidth = DYWindowUtils.getScreenWidth();
        int currentHeight = DYWindowUtils.getScreenHeight();
        // Portrait: full width minus a margin; landscape: half the width
        if (currentWidth < currentHeight) {
            // Example: a width of 1080 px at density 3.0 gives 1080 - 180 = 900 px; in landscape
            // at 1920 px the width is 960 px.
            width = DYWindowUtils.getScreenWidth() - ((int) (DYWindowUtils.getDensity() * 60));
        } else {
            width = DYWindowUtils.getScreenWidth() / 2;
        }
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        getWindow().setContentView(R.layout.dialog_account_bind);
        ButterKnife.inject(this);
    }

    public void setEventCallBack(EventCallBack callBack) {
        this.callBack = callBack;
    }

    @OnClick({com.evmeto.game.R.id.close_btn, R.id.operate_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.evmeto.game.R.id.close_btn:
            case R.id.operate_btn:
                // Dismissal comes first, so the callback runs with the dialog already closing.
                // With no callback set, a tap only closes the dialog.
                dismiss();
                if (callBack != null) {
                    callBack.onOperate(view);
                }
                break;
        }
    }

    @InjectView(R.id.title_txt)
    TextView titleTxt;
    @InjectView(R.id.msg_txt)
    TextView msgTxt;
    @InjectView(R.id.operate_btn)
    TextView operateBtn;

    public void setMessage(CharSequence text) {
        msgTxt.setText(text);
    }

    public void setOperateText(CharSequence text) {
        operateBtn.setText(text);
    }

    @Override
    public void setTitle(CharSequence text) {
        titleTxt.setText(text);
    }
}
