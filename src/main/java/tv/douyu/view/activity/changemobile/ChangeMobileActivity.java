/*
 * Hosts the change-mobile steps as stacked fragments. On start, it asks the presenter to fetch the
 * biz id, read the current mobile from the intent and add the first step. Back presses remove one
 * step at a time, and activity results are forwarded so the bind step receives the chosen country.
 */
package tv.douyu.view.activity.changemobile;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.mvp.MvpActivity;

public class ChangeMobileActivity extends MvpActivity<IChangeMobileActView, ChangeMobileActPresenter>
        implements IChangeMobileActView {

    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_BIZ_ID = "biz_id";

    @Override
    protected void initData() {
        // fetchBizId is asynchronous. readMobileFromIntent must precede showMobileFragment,
        // because the first step is built with that mobile.
        getPresenter().fetchBizId();
        getPresenter().readMobileFromIntent(getIntent());
        getPresenter().showMobileFragment();
    }

    @Override
    protected void initView() {

        PointManager.getInstance().sendDot("init_page_phonedetail|page_phdetail");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_mobile;
    }

    @NonNull
    @Override
    public ChangeMobileActPresenter createPresenter() {
        return new ChangeMobileActPresenter();
    }

    @Override
    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each step is added on top of the earlier ones, not replacing them, and is given its own
        // back-stack entry.
        transaction.add(R.id.root_layout, fragment, null);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void setTitle(int resId) {
        txt_title.setText(resId);
    }

    @Override
    public void actFinish() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // When only the first step remains, popping would leave an empty container, so the
        // activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The country chooser is started through the activity, so its result arrives here and must
        // be handed on to reach the bind presenter.
        getPresenter().forwardActivityResult(this, requestCode, resultCode, data);
    }
}
