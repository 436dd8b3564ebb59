/*
 * A web fragment whose URL comes from a presenter. The tag id given to newInstance is stored in
 * the arguments, read back in onAttach, and handed to the presenter when the page becomes visible
 * with nothing loaded. The presenter answers through showSubareaWeb, which loads the returned URL
 * into the inherited WebView.
 */
package tv.douyu.nf.fragment.web;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.OnClick;

import com.orhanobut.logger.MasterLog;

import tv.douyu.nf.Contract.SubareaWebContract;
import tv.douyu.nf.core.bean.SubareaWeb;
import tv.douyu.nf.core.repository.SubareaWebRepository;

public class SubareaWebFragment extends WebFragment implements SubareaWebContract.View {

    private static final String TAG_ID_KEY = "tag_id";

    private SubareaWebContract.Presenter presenter = new SubareaWebContract.Presenter();

    private String tagId;

    public static SubareaWebFragment newInstance(String tagId) {
        SubareaWebFragment fragment = new SubareaWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_ID_KEY, tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Without arguments tagId stays null and is still passed to the presenter.
        if (bundle != null) {
            tagId = bundle.getString(TAG_ID_KEY);
        }
        // The view and a repository built from the attaching context are bound on each attach and
        // released in onDetach through presenter.onDestroy.
        presenter.bindView(this);
        presenter.setRepository(new SubareaWebRepository(context));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDestroy();
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // An empty WebView URL means nothing has loaded yet, so becoming visible again after a
        // successful load does not request the URL a second time.
        if (isVisible && TextUtils.isEmpty(webView.getUrl())) {
            MasterLog.debug("dev", "SubareaWebFragment tagId: " + tagId);
            presenter.loadSubareaWeb(tagId);
        }
    }

    @OnClick(R.id.retry)
    void retry() {
        // With no URL loaded the presenter is asked for the URL again; once a page is loaded,
        // retry reloads that page instead.
        if (TextUtils.isEmpty(webView.getUrl())) {
            presenter.loadSubareaWeb(tagId);
        } else {
            reload();
        }
    }

    @Override
    public Context mzGetContext() {
        return getContext();
    }

    @Override
    public void showSubareaWeb(SubareaWeb subareaWeb) {
        loadUrl(subareaWeb.getUrl());
    }
}
