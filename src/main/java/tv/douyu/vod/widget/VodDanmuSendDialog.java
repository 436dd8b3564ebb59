/*
 * A bottom input dialog, 30% of the screen high, for typing a comment. The keyboard opens when it
 * is shown and hides when it is dismissed, and the send button is enabled only while the input is
 * not empty. The text reaches the DanmuSendListener from two places: the send button, which trims
 * it, and the input view's own sendDanmu callback. It never clears or closes itself after sending;
 * its owner does that through clearInput and dismiss.
 */
package tv.douyu.vod.widget;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import tv.douyu.view.view.videoplay.VideoPlayerDanmuInput;

public class VodDanmuSendDialog extends AlertDialog implements
        View.OnClickListener {
    private Activity activity;
    private View dialogView;
    private Button sendButton;
    private ImageView arrowView;
    private VideoPlayerDanmuInput danmuInput;
    private DanmuSendListener listener;

    /**
     * 构造函数
     */
    public VodDanmuSendDialog(Activity activity) {
        // Views are not built here; they are created in onCreate, on the first show.
        super(activity, R.style.CommentDialog);

        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All views are built here, so clearInput and the listeners' targets exist only after the
        // first show.
        setupWindow();
    }

    /**
     *  初始化window
     */
    private void setupWindow() {
        Window window = getWindow();

        if (window != null) {

            window.setWindowAnimations(com.evmeto.bridge.R.style.FullDialogAnim);

            WindowManager.LayoutParams params = window.getAttributes();

            window.setGravity(Gravity.BOTTOM);
            // Clearing this flag lets the input take focus and bring up the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // For example, a 1920 px screen gives (int)(1920 * 0.3) = 576 px.
            params.height = (int) (DYWindowUtils.getScreenHeight() * 0.3d);
            window.setAttributes(params);
        }

        initViews();
    }

    private void initViews() {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.vod_danmu_send_layout, null);
        danmuInput = (VideoPlayerDanmuInput) dialogView.findViewById(R.id.danma_input_et);
        sendButton = (Button) dialogView.findViewById(R.id.send_danmu);
        arrowView = (ImageView) dialogView.findViewById(R.id.arrow_down);

        danmuInput.addTextChangedListener(createTextWatcher());
        arrowView.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // The input starts empty, so the button starts disabled.
        updateSendButton();

        sendButton.setBackgroundResource(R.drawable.selector_video_danma_input_full_btn);
        danmuInput.setMaxLength(VideoPlayerDanmuInput.MAX_LENGTH);
        danmuInput.setListener(new VideoPlayerDanmuInput.VideoDanmuInputListener() {
            @Override
            public void sendDanmu(String text) {
                // Text sent from the input's own action goes out untrimmed, unlike the button
                // path, and is dropped if no listener is set.
                if(listener != null){
                    listener.onSend(text);
                }
            }

            @Override
            public void onKeyboardOpened() {

            }

            @Override
            public void onInputHidden() {

            }

            @Override
            public void onInputShown() {

            }

            @Override
            public void onKeyboardClosed() {

            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus goes to the button while the keyboard is shown for the input.
                sendButton.requestFocus();
                DYKeyboardUtils.showKeyboard(activity);
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the keyboard however the dialog is closed.
                DYKeyboardUtils.hideKeyboard(activity);
            }
        });

        setContentView(dialogView);
    }

    /**
     * update button to the
     * lasted status.
     */
    private void updateSendButton() {
        // Text made only of spaces still enables the button; onClick then trims it to "", which
        // the receiver must handle.
        if(TextUtils.isEmpty(danmuInput.getText())){
            sendButton.setEnabled(false);
            sendButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white_transparent_70));
        }else{
            sendButton.setEnabled(true);
            sendButton.setTextColor(ContextCompat.getColor(getContext(), com.evmeto.bridge.R.color.white));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_danmu:
                if (listener != null) {
                    // Sending neither clears the text nor closes the dialog.
                    listener.onSend(danmuInput.getEditableText().toString().trim());
                }

                break;
            case R.id.arrow_down:
                DYKeyboardUtils.hideKeyboard(activity, danmuInput);
                dismiss();

                break;
        }
    }

    /**
     * 创建文本监听
     *
     * @return text watcher.
     */
    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including clearInput, which disables the button again.
                updateSendButton();
            }
        };
    }

    /**
     * 清空输入内容.
     */
    public void clearInput() {
        // Needs the dialog to have been created; the text watcher then updates the button.
        danmuInput.setText(null);
    }


    public void setListener(DanmuSendListener listener) {
        this.listener = listener;
    }

    public interface DanmuSendListener{
        public void onSend(String danmu);
    }
}
