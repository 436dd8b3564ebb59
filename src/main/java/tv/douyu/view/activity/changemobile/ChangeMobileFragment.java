/*
 * Shows the account's current mobile number and lets the user start changing it. newInstance
 * stores the number under "mobile" in the arguments and keeps the JumpToVerifyMobile listener in a
 * field. initData passes the arguments to ChangeMobileFragmentPresenter, which calls back
 * showMobile. The change button hands control to the listener's onMobileVerifyNext and logs a
 * click event, initView asks the listener to set the first title, and detaching logs a back event.
 */
package tv.douyu.view.activity.changemobile;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;

public class ChangeMobileFragment extends MvpFragment implements IChangeMobileFragmentView {

    /**
     * Set only through setJumpListener and not kept in the arguments, so every use below checks it
     * for null first.
     */
    private ChangeMobileActPresenter.JumpToVerifyMobile jumpListener;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_change_mobile);
    }

    public static ChangeMobileFragment newInstance(String mobile, ChangeMobileActPresenter.JumpToVerifyMobile listener) {
        ChangeMobileFragment fragment = new ChangeMobileFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        fragment.setArguments(args);
        fragment.setJumpListener(listener);
        return fragment;
    }

    public void setJumpListener(ChangeMobileActPresenter.JumpToVerifyMobile listener) {
        this.jumpListener = listener;
    }

    private TextView mobileText;

    @Override
    protected void initView() {
        super.initView();
        // showMobile writes to mobileText with no null check, so it relies on this assignment
        // having happened first.
        mobileText = (TextView) mRootView.findViewById(R.id.tv_mobile);
        View changeBtn = mRootView.findViewById(R.id.btn_change);
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click does nothing, and the analytics event is not logged
                // either.
                if (jumpListener != null) {
                    jumpListener.onMobileVerifyNext();

                    PointManager.getInstance().dot("click_phone_change|page_phdetail");
                }
            }
        });
        // Sets the first title; VerifyMobileFragment sets this same title again when it detaches.
        if (jumpListener != null) {
            jumpListener.setTitleRes(R.string.change_mobile_title1);
        }
    }

    public ChangeMobileFragmentPresenter newPresenter() {
        return new ChangeMobileFragmentPresenter();
    }

    /**
     * Reads the "mobile" argument through the presenter, which pushes it back through showMobile.
     */
    @Override
    protected void initData() {
        ((ChangeMobileFragmentPresenter) getPresenter()).loadArguments(getArguments());
    }


    @Override
    protected String getPageClsName() {
        return null;
    }

    @Override
    public void showMobile(String mobile) {
        mobileText.setText(mobile);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Logged on each detach, whichever way the page is left.
        PointManager.getInstance().dot("click_phone_back|page_phdetail");
    }
}
