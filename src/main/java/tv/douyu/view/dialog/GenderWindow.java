/*
 * Shows a gender picker by adding an inflated layout over a ViewGroup supplied by the caller,
 * rather than using a Dialog window. show adds the view once and sets the showing flag, and any
 * click removes the view again. The two gender options then send the choice to the server through
 * APIHelper. On success the chosen label is stored in user preferences under "sex" and passed to
 * the OnSelectedGender listener; on failure the server message is shown as a toast.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;

public class GenderWindow implements View.OnClickListener {

    private Activity activity;
    private ViewGroup container;
    private View rootView;
    /**
     * Guards show and dismiss so the view is added to and removed from the container at most once
     * per cycle.
     */
    private boolean showing = false;
    private OnSelectedGender listener;

    public GenderWindow(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        initView();
    }

    public void setOnSelectedGender(OnSelectedGender listener) {
        this.listener = listener;
    }

    private void initView() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.window_gender_layout, null);
        rootView.findViewById(R.id.dismiss_view).setOnClickListener(this);
        rootView.findViewById(R.id.boy_textview).setOnClickListener(this);
        rootView.findViewById(R.id.girl_textview).setOnClickListener(this);
        rootView.findViewById(R.id.cancel_txt).setOnClickListener(this);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (!showing) {
            // rootView is set in the constructor, so this branch acts only if it has since become
            // null.
            if (rootView == null) {
                initView();
            }
            // MATCH_PARENT in both directions makes the layout cover the whole container.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(rootView, params);
            showing = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Every registered click dismisses first, including the background and cancel views, which
        // have no further case below.
        dismiss();
        switch (v.getId()) {
            case R.id.boy_textview:
                // The codes "1" and "2" are the same ones compared in onText to pick the stored
                // label.
                modifyGender("1");
                break;
            case R.id.girl_textview:
                modifyGender("2");
                break;
        }
    }

    private void modifyGender(final String gender) {
        APIHelper.getInstance().modifyUserInfo(activity,gender,"","",new DefaultStringCallback() {

            @Override
            public void onSuccess(Object data) {
                // Casts the payload to String and routes it through onText, so both success paths
                // store and report the choice the same way.
                onText((String) data);
            }

            @Override
            public void onText(String text) {
                super.onText(text);
                MasterLog.debug("modifyUserInfo onSuccess");
                String sex;
                if (TextUtils.equals("1", gender)) {
                    sex = "男";

                } else {
                    sex = "女";
                }
                // The label is saved locally before the listener is notified, so the listener can
                // read it back through UserInfoManger.
                UserInfoManger.getInstance().putStringPref("sex", sex);
                if (listener != null) {
                    listener.onGenderSelected(sex);
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.debug("modifyUserInfo onFailure");
                ToastUtils.show((CharSequence) msg);

            }

        });
    }

    public void dismiss() {
        if (rootView != null && showing) {
            container.removeView(rootView);
            showing = false;
        }
    }

    public interface OnSelectedGender {
        void onGenderSelected(String gender);
    }

}
