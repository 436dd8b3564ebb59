package tv.douyu.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evmeto.module.base.SoraFragment;

import butterknife.ButterKnife;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.LogoutMsgEvent;

/**
 * Base of the app's own fragments (root view, handler, page dot of SoraFragment).
 */
public abstract class DYSoraFragment extends SoraFragment {

    /**
     * Binds the subclass's @InjectView fields once the root view is inflated, before initView.
     */
    @Override
    protected void onRootViewCreated(Fragment fragment, View rootView) {
        super.onRootViewCreated(fragment, rootView);
        ButterKnife.inject(fragment, rootView);
    }

    /**
     * Page code of the video dots; pages that send them override it.
     */
    protected String getPageCode() {
        return "";
    }

    /**
     * Called on login and logout while the fragment is registered on the EventBus.
     */
    protected void refreshUserState() {
    }

    public void onEventMainThread(LoginSuccesMsgEvent event) {
        refreshUserState();
    }

    public void onEventMainThread(LogoutMsgEvent event) {
        refreshUserState();
    }
}
