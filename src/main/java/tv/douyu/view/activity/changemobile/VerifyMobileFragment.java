/*
 * Verifies the user with a code sent to the current phone by text message or voice, and offers a
 * link to email verification. newInstance puts "mobile" and "biz_id" in the arguments and keeps a
 * JumpToBindMobile listener. initData hands them to VerifyMobilePresenter, which fills in the
 * number and the code button label and hides the email link when no email is bound. onClick sends
 * get-code, next and email-link taps to requestCode, submitCode and notifyJump. The page sets the
 * second title when built; on detach it sets the first title back and logs a back event.
 */
package tv.douyu.view.activity.changemobile;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;

public class VerifyMobileFragment extends MvpFragment implements View.OnClickListener, IVerifyMobileView {

    /**
     * Used both after a valid code (onBindMobileNext) and for the email-link tap
     * (onMobileVerifyNext).
     */
    private ChangeMobileActPresenter.JumpToBindMobile jumpListener;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public static VerifyMobileFragment newInstance(String mobile, String bizId, ChangeMobileActPresenter.JumpToBindMobile listener) {
        VerifyMobileFragment fragment = new VerifyMobileFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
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
        return onCreateView(inflater, container, null, R.layout.fragment_verify_mobile);
    }


    private TextView mobileText;
    private TextView getCodeView;
    private EditText verifyCodeInput;
    private TextView emailLinkView;


    @Override
    protected void initView() {
        super.initView();
        mobileText = (TextView) mRootView.findViewById(R.id.tv_mobile);
        getCodeView = (TextView) mRootView.findViewById(R.id.tv_get_code);
        verifyCodeInput = (EditText) mRootView.findViewById(R.id.edit_verify_code);
        // hideEmailLink later hides this link when the user has no email bound.
        emailLinkView = (TextView) mRootView.findViewById(R.id.tv_verify_email);
        getCodeView.setOnClickListener(this);
        emailLinkView.setOnClickListener(this);
        mRootView.findViewById(R.id.btn_next).setOnClickListener(this);
        // The title is switched here and set back in onDetach.
        if (jumpListener != null) {
            jumpListener.setTitleRes(R.string.change_mobile_title2);
        }
    }

    /**
     * Returns a ChangeMobileFragment with only the "mobile" argument and no jump listener, so its
     * null checks skip the button action and title.
     */
    public static ChangeMobileFragment newMobileInstance(String mobile) {
        ChangeMobileFragment fragment = new ChangeMobileFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        return fragment;
    }

    public VerifyMobilePresenter newPresenter() {
        return new VerifyMobilePresenter();
    }

    @Override
    protected void initData() {
        ((VerifyMobilePresenter) getPresenter()).loadArguments(getActivity(), getArguments());
    }


    @Override
    protected String getPageClsName() {
        return null;
    }

    @Override
    public void showMobile(String mobile) {
        // Wraps the number in parentheses: x becomes (x).
        mobileText.setText("(" + mobile  + ")");
    }

    @Override
    public void setCodeText(String text) {
        getCodeView.setText(text);
    }

    @Override
    public void setCodeEnabled(boolean isEnable) {
        getCodeView.setEnabled(isEnable);
    }

    @Override
    public void hideEmailLink() {
        // GONE also removes the space the link took up in the layout.
        emailLinkView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                ((VerifyMobilePresenter) getPresenter()).requestCode(getActivity());
                break;
            case R.id.btn_next:
                ((VerifyMobilePresenter) getPresenter()).submitCode(verifyCodeInput.getText().toString(), jumpListener);
                break;
            case R.id.tv_verify_email:
                ((VerifyMobilePresenter) getPresenter()).notifyJump(jumpListener);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((VerifyMobilePresenter) getPresenter()).cancelCountDown();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PointManager.getInstance().dot("click_pchange_back|page_phver");
        if (jumpListener != null) {
            // Sets back the first title, the same string ChangeMobileFragment's initView sets.
            jumpListener.setTitleRes(R.string.change_mobile_title1);
        }
    }
}
