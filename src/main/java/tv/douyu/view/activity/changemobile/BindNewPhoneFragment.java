/*
 * Shows a form for a new phone number and the code sent to it. Each click is passed to the bind
 * presenter, which calls back through the view methods to update the get-code label, its enabled
 * state, and the country and area-code texts. The title-change callback sets the activity title
 * when the view is built and restores the previous title on detach. The arguments carry the biz
 * id, which initData hands to the presenter before any request can use it.
 */
package tv.douyu.view.activity.changemobile;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;

public class BindNewPhoneFragment extends MvpFragment implements View.OnClickListener,
        IBindNewPhoneView {


    private TextView countryText;
    private TextView areaCodeText;
    private TextView getCodeText;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;

    /**
     * newInstance sets titleChange as a plain field and not as an argument. A fragment recreated
     * by the framework therefore has none, and the null checks then skip title updates.
     */
    private ChangeMobileActPresenter.TitleChange titleChange;

    @Override
    public MvpPresenter createPresenter() {
        // Every getPresenter call in this class casts to BindNewPhonePresenter, so this factory
        // must keep returning that type.
        return newBindPresenter();
    }

    public static BindNewPhoneFragment newInstance(String bizId, ChangeMobileActPresenter.TitleChange titleChange) {
        BindNewPhoneFragment fragment = new BindNewPhoneFragment();
        Bundle args = new Bundle();
        args.putString(ChangeMobileActivity.KEY_BIZ_ID, bizId);
        fragment.setArguments(args);
        fragment.setTitleChange(titleChange);
        return fragment;
    }

    public void setTitleChange(ChangeMobileActPresenter.TitleChange titleChange) {
        this.titleChange = titleChange;
    }

    public BindNewPhonePresenter newBindPresenter() {
        return new BindNewPhonePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_bind_new_phone);
    }

    @Override
    protected void initView() {
        super.initView();
        countryText = (TextView) mRootView.findViewById(R.id.tv_country);
        areaCodeText = (TextView) mRootView.findViewById(R.id.tv_area_code);
        getCodeText = (TextView) mRootView.findViewById(R.id.tv_get_code);
        phoneEdit = (EditText) mRootView.findViewById(R.id.edit_phone);
        verifyCodeEdit = (EditText) mRootView.findViewById(R.id.edit_verify_code);
        mRootView.findViewById(R.id.btn_verify).setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        countryText.setOnClickListener(this);
        if (titleChange != null) {
            titleChange.setTitleRes(R.string.change_mobile_title3);
        }
    }

    /**
     * readBizId must run before any send or submit, because both requests carry the biz id.
     */
    @Override
    protected void initData() {
        ((BindNewPhonePresenter) getPresenter()).readBizId(getArguments());
    }

    @Override
    protected String getPageClsName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // "0" marks a normal send. The presenter's captcha-confirm dialog resends with "1".
            case R.id.tv_get_code:
                ((BindNewPhonePresenter) getPresenter()).sendVerifyCode(getActivity(), phoneEdit.getText().toString(), "0");
                break;
            case R.id.tv_country:
                ((BindNewPhonePresenter) getPresenter()).chooseCountry(getActivity());
                break;
            // The code comes first and the phone second, matching the parameter order of
            // submitNewPhone.
            case R.id.btn_verify:
                ((BindNewPhonePresenter) getPresenter()).submitNewPhone(verifyCodeEdit.getText().toString(), phoneEdit.getText().toString());
                break;
            default:
                break;
        }
    }


    @Override
    public void showMobile(String mobile) {
        // Despite its name, showMobile writes into the get-code label, which the presenter fills
        // with either countdown text or the SMS/voice prompt.
        getCodeText.setText(mobile);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // This toggles the get-code label, not the verify button; the presenter disables it while
        // a countdown runs.
        getCodeText.setEnabled(enabled);
    }

    @Override
    public void showVerifyInfo(String countryName, String areaCode) {
        countryText.setText(countryName);
        areaCodeText.setText(areaCode);
    }

    @Override
    public void hideKeyboard() {
        // The presenter calls hideKeyboard only after a successful submit. It returns RESULT_OK
        // and finishes the host activity, which ends the whole change flow.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer here stops onTick from writing into views after the fragment is
        // gone.
        super.onDestroy();
        ((BindNewPhonePresenter) getPresenter()).cancelCountdown();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching counts as leaving this step, so it sends the back event and restores the
        // previous step's title.
        PointManager.getInstance().sendDot("click_newphone_back|page_phch");
        if (titleChange != null) {
            titleChange.setTitleRes(R.string.change_mobile_title2);
        }
    }
}
