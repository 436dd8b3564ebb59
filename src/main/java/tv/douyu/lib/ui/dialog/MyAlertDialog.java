/*
 * Alert dialog with a title, a message, an optional note and positive and negative text buttons.
 * The constructor inflates the layout and looks up the views, so the setters work before show.
 * onCreate attaches one click listener to both buttons and sizes the window to the screen. A
 * button click dismisses the dialog and then calls the callback.
 */
package tv.douyu.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evmeto.lib.utils.DYWindowUtils;

import tv.douyu.lib.ui.R;

public class MyAlertDialog extends Dialog {

    public interface EventCallBack {
        void positiveEvent();
        void negativeEvent();
    }

    private TextView messageText;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView titleText;
    private View buttonDivider;
    /**
     * May stay null; button clicks then only dismiss the dialog.
     */
    private EventCallBack eventCallBack;
    private TextView psText;

    public MyAlertDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public MyAlertDialog(Context context, int theme) {
        super(context,theme);
        // Views are looked up in the constructor so the setters can be called before the dialog is
        // created or shown.
        initViews();
    }

    public void setEventCallBack(EventCallBack callBack){
        this.eventCallBack = callBack;
    }

    /**
     * Reveals the positive button and its divider and swaps the negative button's background; the
     * two overloads differ only in where the label comes from.
     */
    public void showPositiveButton(int resId){
        buttonDivider.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(resId);
        negativeButton.setBackgroundResource(R.drawable.alert_first_negation_btn_bg);
    }

    public void showPositiveButton(String label){
        buttonDivider.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(label);
        negativeButton.setBackgroundResource(R.drawable.alert_first_negation_btn_bg);
    }

    /**
     * Makes both buttons visible but leaves the divider's visibility unchanged.
     */
    public void showButtons(){
        positiveButton.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence msg){
        messageText.setText(msg);
    }

    public void setMessage(int msgId){
        messageText.setText(msgId);
    }

    @Override
    public void setTitle(CharSequence title){
        // Overrides Dialog.setTitle to write into the layout's own title view and make it visible.
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
    }

    public void setNegativeText(String text){
        negativeButton.setText(text);
    }

    public void setNegativeText(int resId){
        negativeButton.setText(resId);
    }

    public void setPsText(String ps){
        psText.setText(ps);
        psText.setVisibility(View.VISIBLE);
    }

    /**
     * Turns off clicking, focus and the enabled state, but leaves the button visible.
     */
    public void disablePositiveButton(){
        positiveButton.setClickable(false);
        positiveButton.setFocusable(false);
        positiveButton.setEnabled(false);
    }






    /** Hides the positive button and its divider. */
    public void hidePositiveButton() {
        buttonDivider.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
    }






    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnClickListener clickListener = new OnClickListener();
        positiveButton.setOnClickListener(clickListener);
        negativeButton.setOnClickListener(clickListener);
        // In portrait the width is the screen width minus 60 dp, for example 1080 - 60 × 3 = 900
        // px at density 3. In landscape it is half the width, for example 1920 / 2 = 960 px. The
        // height wraps the content.
        int width = 0;
        if (DYWindowUtils.getScreenWidth() < DYWindowUtils.getScreenHeight())
            width = DYWindowUtils.getScreenWidth() - (int) (60 * DYWindowUtils.getDensity());
        else
            width = (DYWindowUtils.getScreenWidth() / 2);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initViews(){
        Window window = getWindow();
        window.setContentView(R.layout.alert_dialog_view);
        messageText = (TextView) window.findViewById(R.id.msg_txt);
        titleText = (TextView) window.findViewById(R.id.title_txt);
        buttonDivider = window.findViewById(R.id.fgx_view);
        positiveButton = (TextView) window.findViewById(R.id.positive_btn);
        negativeButton = (TextView) window.findViewById(R.id.negative_btn);
        psText = (TextView) window.findViewById(R.id.ps_txt);
    }

    private class OnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if ( id == R.id.positive_btn){
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dismiss();
                if ( eventCallBack != null){
                    eventCallBack.positiveEvent();
                }
            }else if ( id == R.id.negative_btn){
                dismiss();
                if ( eventCallBack != null){
                    eventCallBack.negativeEvent();
                }
            }
        }
    }
}
