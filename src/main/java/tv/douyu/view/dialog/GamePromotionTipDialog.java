/*
 * Shows a dialog the user cannot cancel, with a promotion game's name, icon and a nickname, and
 * reports the choice through EventCallBack. The constructors inflate the layout and find the views
 * at once, so bindData may be called before show. onCreate then attaches one listener to the three
 * buttons and sizes the window. Confirm calls onConfirm, while the negative button and the close
 * icon both call onCancel, each after dismissing.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

import douyu.domain.extension.ImageLoader;

import tv.douyu.model.bean.PromotionGameBean;
import tv.douyu.view.view.CustomImageView;

public class GamePromotionTipDialog extends Dialog {
    private TextView positiveBtn;
    private TextView negativeBtn;
    private ImageView closeBtn;

    private TextView gameNameTxt;

    private TextView nicknameTxt;

    private CustomImageView gameIconView;

    private EventCallBack callback;

    public GamePromotionTipDialog(Context context) {
        // Uses the same error_dialog style as GamePromoRecoDialog by default.
        this(context, R.style.error_dialog);
    }

    public GamePromotionTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.initViews();
    }

    public void setEventCallBack(EventCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Outside taps and the back key do nothing, so the only ways out are the three buttons,
        // and each of them reaches the callback.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        OnClickListener listener = new OnClickListener();
        positiveBtn.setOnClickListener(listener);
        negativeBtn.setOnClickListener(listener);
        closeBtn.setOnClickListener(listener);

        // Sets the window to 280 by 228 dp, converted to pixels, after super.onCreate.
        this.getWindow().setLayout(DYDensityUtils.dip2px(280), DYDensityUtils.dip2px(228));
    }

    private void initViews() {
        Window window = getWindow();
        window.setContentView(R.layout.gameprom_alert_dialog_view);
        gameNameTxt = (TextView) window.findViewById(R.id.gamename_txt);
        nicknameTxt = (TextView) window.findViewById(R.id.nickname_txt);
        gameIconView = (CustomImageView) window.findViewById(R.id.imgv_game_icon);
        positiveBtn = (TextView) window.findViewById(R.id.positive_btn);
        negativeBtn = (TextView) window.findViewById(R.id.negative_btn);
        closeBtn = (ImageView) window.findViewById(R.id.imgv_close);
    }

    public void bindData(PromotionGameBean game, String nickname) {
        // A null game leaves all three views unchanged, the nickname included.
        if (game != null) {
            gameNameTxt.setText(game.getAppName());
            nicknameTxt.setText(nickname);
            ImageLoader.getInstance().loadImage(gameIconView, game.getIconUrl());
        }

    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.positive_btn:
                    dismiss();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    break;
                case R.id.negative_btn:
                    dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    break;
                // The close icon behaves exactly like the negative button.
                case R.id.imgv_close:
                    dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                    break;
            }
        }
    }

    public interface EventCallBack {
        void onConfirm();

        void onCancel();
    }
}
