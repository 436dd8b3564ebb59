/*
 * Dialog that offers two recovery actions, forgotten password and third-party login; each button
 * dismisses the dialog and then reports the choice through the optional EventCallBack.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evmeto.lib.utils.DYWindowUtils;

public class ErrorDialog extends Dialog{
    
    /**
     * May stay null, in which case the buttons only dismiss the dialog.
     */
    private EventCallBack callback;

    public ErrorDialog(Context context) {
        super(context, R.style.error_dialog);
    }
    
    public ErrorDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface EventCallBack{
        
        void onForgetPassword();
        
        void onThirdPartyLogin();
    }
    
    public void setCallback(EventCallBack callback) {
        this.callback = callback;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Window window = getWindow();
        
        // The content is set on the window here in onCreate, so the button lookups below must come
        // after this call.
        window.setContentView(R.layout.error_dialog_view);
        
        OnClickListener clickListener = new OnClickListener();
        window.findViewById(R.id.forget_password_btn).setOnClickListener(clickListener);
        window.findViewById(R.id.third_party_login_btn).setOnClickListener(clickListener);
        
        //调整dialog背景大小
        int w = DYWindowUtils.getScreenWidth()- (int)(30f* DYWindowUtils.getScreenDensity());
        // Width is the screen width minus 30dp; for example, 1080px at density 3 gives 1080 - 90 =
        // 990px. Height wraps the content.
        window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    private class OnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v){
            switch(v.getId()){
                case R.id.third_party_login_btn:{
                    // Dismiss runs before the callback, so the handler is called with the dialog
                    // already closing.
                    dismiss();
                    if (callback != null) {
                        callback.onThirdPartyLogin();
                    }
                    break;
                }
                case R.id.forget_password_btn:{
                    dismiss();
                    if (callback != null) {
                        callback.onForgetPassword();
                    }
                    break;
                }
            }
        }
    }
}
