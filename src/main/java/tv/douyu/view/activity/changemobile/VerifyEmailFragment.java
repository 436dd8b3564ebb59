/*
 * Verifies the user with a code sent to their bound email. newInstance stores the biz_id argument
 * and keeps a JumpToBindMobile listener. initData gives the activity and arguments to
 * VerifyEmailPresenter, which shows the email through showMobile. onClick routes taps on the
 * get-code text and the next button to requestCode and submitCode. The presenter sets the code
 * button's label and enabled state back through setCodeText and setCodeEnabled, and onDestroy
 * stops the presenter's countdown.
 */
package tv.douyu.view.activity.changemobile;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;

public class VerifyEmailFragment extends MvpFragment implements View.OnClickListener, IVerifyMobileView {

    /**
     * Passed to submitCode on each next tap; the presenter calls onBindMobileNext on it once the
     * code is accepted.
     */
    private ChangeMobileActPresenter.JumpToBindMobile jumpListener;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public static VerifyEmailFragment newInstance(String bizId, ChangeMobileActPresenter.JumpToBindMobile listener) {
        VerifyEmailFragment fragment = new VerifyEmailFragment();
        Bundle args = new Bundle();
        args.putString("biz_id", bizId);
        fragment.setArguments(args);
        fragment.setJumpListener(listener);
        return fragment;
    }

    public void setJumpListener(ChangeMobileActPresenter.JumpToBindMobile listener) {
        this.jumpListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_verify_email);
    }


    private TextView emailText;
    private TextView getCodeView;
    private EditText verifyCodeInput;


    @Override
    protected void initView() {
        super.initView();
        emailText = (TextView) mRootView.findViewById(R.id.tv_email);
        getCodeView = (TextView) mRootView.findViewById(R.id.tv_get_code);
        verifyCodeInput = (EditText) mRootView.findViewById(R.id.edit_verify_code);
        // The fragment is the click listener for both views, and onClick tells them apart by id.
        getCodeView.setOnClickListener(this);
        mRootView.findViewById(R.id.btn_next).setOnClickListener(this);
    }

    /**
     * Builds a ChangeMobileFragment, not this class, with only the "mobile" argument and no jump
     * listener, so that fragment's null checks skip its button action and title.
     */
    public static ChangeMobileFragment newMobileInstance(String mobile) {
        ChangeMobileFragment fragment = new ChangeMobileFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    public VerifyEmailPresenter newPresenter() {
        return new VerifyEmailPresenter();
    }

    @Override
    protected void initData() {
        ((VerifyEmailPresenter) getPresenter()).loadArguments(getActivity(), getArguments());
    }


    @Override
    protected String getPageClsName() {
        return null;
    }

    @Override
    public void showMobile(String mobile) {
        // Wraps whatever the presenter supplies in parentheses: x becomes (x).
        emailText.setText("(" + mobile + ")");
    }

    @Override
    public void setCodeText(String text) {
        getCodeView.setText(text);
    }

    @Override
    public void setCodeEnabled(boolean isEnable) {
        getCodeView.setEnabled(isEnable);
    }

    /**
     * Leaves the view unchanged; this fragment keeps no email link view.
     */
    @Override
    public void hideEmailLink() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                ((VerifyEmailPresenter) getPresenter()).requestCode(getActivity());
                break;
            case R.id.btn_next:
                ((VerifyEmailPresenter) getPresenter()).submitCode(verifyCodeInput.getText().toString(), jumpListener);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ((VerifyEmailPresenter) getPresenter()).cancelCountDown();
    }
}
