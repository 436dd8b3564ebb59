/*
 * Verifies the user by having them type their current phone number in full. newInstance stores
 * "mobile" and "biz_id" and keeps a JumpToVerifyEmail listener. initData passes the arguments to
 * VerifyMobileNumberPresenter, which shows the stored number. The only click handled is the next
 * button, which sends the typed text and the listener to submitNumber; if the server accepts it,
 * the flow goes on through onEmailVerifyNext. The second title is set in initView, and detaching
 * logs a back event without changing the title.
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

public class VerifyMobileNumberFragment extends MvpFragment implements View.OnClickListener, IVerifyMobileNumberView {

    /**
     * Reaches submitNumber with no null check; the presenter calls onEmailVerifyNext on it once
     * the server accepts the number.
     */
    private ChangeMobileActPresenter.JumpToVerifyEmail jumpListener;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public static VerifyMobileNumberFragment newInstance(String mobile, String bizId, ChangeMobileActPresenter.JumpToVerifyEmail listener) {
        VerifyMobileNumberFragment fragment = new VerifyMobileNumberFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("biz_id", bizId);
        fragment.setArguments(args);
        fragment.setJumpListener(listener);
        return fragment;
    }

    public void setJumpListener(ChangeMobileActPresenter.JumpToVerifyEmail listener) {
        this.jumpListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_verify_mobile_by_number);
    }


    private TextView mobileText;
    /**
     * Holds the phone number the user types; submitNumber receives its text.
     */
    private EditText verifyCodeInput;


    @Override
    protected void initView() {
        super.initView();
        mobileText = (TextView) mRootView.findViewById(R.id.tv_mobile);
        verifyCodeInput = (EditText) mRootView.findViewById(R.id.edit_verify_code);
        mRootView.findViewById(R.id.btn_next).setOnClickListener(this);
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

    public VerifyMobileNumberPresenter newPresenter() {
        return new VerifyMobileNumberPresenter();
    }

    @Override
    protected void initData() {
        ((VerifyMobileNumberPresenter) getPresenter()).loadArguments(getActivity(), getArguments());
    }


    @Override
    protected String getPageClsName() {
        return null;
    }

    @Override
    public void showMobile(String mobile) {
        // Shown without parentheses, unlike on the two code-verification screens.
        mobileText.setText(mobile);
    }


    @Override
    public void onClick(View v) {
        // Only btn_next gets this listener in initView, so a single case is enough.
        switch (v.getId()) {
            case R.id.btn_next:
                ((VerifyMobileNumberPresenter) getPresenter()).submitNumber(verifyCodeInput.getText().toString(), jumpListener);
                break;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Logged under page_phmailver, the same page tag the presenter's next-click event uses.
        PointManager.getInstance().dot("click_pchange_back|page_phmailver");
    }
}
