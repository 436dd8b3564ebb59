package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;
import tv.douyu.base.DYSoraFragment;
import tv.douyu.view.eventbus.ListReloadEvent;

/**
 * A list page that reloads when the main screen asks all lists to (ListReloadEvent). Its views
 * are injected when its root view is created.
 */
public abstract class ListReloadFragment extends DYSoraFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onRootViewCreated(Fragment fragment, View rootView) {
        super.onRootViewCreated(fragment, rootView);
        ButterKnife.inject(fragment, rootView);
    }

    public void onEventMainThread(ListReloadEvent event) {
        onReload();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Loads the list again. */
    protected abstract void onReload();
}
