/*
 * Base presenter for pendants whose view opens an H5 page when tapped. getWebSettings lazily
 * builds one PendantWebSettings with this presenter as its delegate, and obtainView wraps it in
 * one PendantClickListener that it sets on the view unless the view already has a click listener.
 * Lifecycle callbacks then reach that listener: finishing the activity destroys the H5 pages, a
 * room change closes them, and back presses are offered to it before the base class.
 */
package tv.douyu.business.businessframework.pendant;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import tv.douyu.business.businessframework.pendant.base.BaseModel;
import tv.douyu.business.businessframework.pendant.base.BasePendantPresenter;
import tv.douyu.business.businessframework.pendant.base.IPendantView;
import tv.douyu.business.businessframework.pendant.base.PendantWebSettings;

/**
 * 特殊的需要点击弹出Web页的pendant
 */

public abstract class ClickablePendant<V extends IPendantView, M extends BaseModel>
        extends BasePendantPresenter<V, M> implements PendantWebSettings.Delegate {

    protected PendantClickListener clickListener;
    protected PendantWebSettings webSettings;

    public ClickablePendant(Context tag) {
        super(tag);
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        if (clickListener != null) {
            clickListener.destroyH5();
        }
    }

    @Override
    public void onRoomChange() {
        super.onRoomChange();
        if (clickListener != null) {
            clickListener.goBack();
        }
    }

    @Override
    public boolean onBackPressed() {
        // && binds tighter than ||, so the listener's canGoBack is tried first, and the base
        // handler runs only when it returns false or no listener exists yet.
        return clickListener != null && clickListener.canGoBack() || super.onBackPressed();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public V obtainView(Context context, ViewGroup parent) {
        V view = super.obtainView(context, parent);
        if (view != null && view instanceof View) {
            View clickView = (View) view;
            if (!clickView.hasOnClickListeners()) {
                // The listener is created once and reused for every view this presenter hands out,
                // so all of them act on the same H5 pages.
                if (clickListener == null) {
                    clickListener = new PendantClickListener(getWebSettings());
                    clickListener.tag = logTag;
                }
                ((View) view).setOnClickListener(clickListener);
            }
        }
        return view;
    }

    protected PendantWebSettings getWebSettings() {
        if (webSettings == null) {
            // The field is set before initWebSettings runs, so subclasses can use webSettings
            // there without re-entering this method.
            webSettings = new PendantWebSettings(this);
            initWebSettings();
        }
        return webSettings;
    }

    protected abstract void initWebSettings();

    @Override
    public boolean isUserSide() {
        return super.isUserSide();
    }

    @Override
    public boolean isAnchorSide() {
        return super.isAnchorSide();
    }

    @Override
    public boolean isLiveLandscape() {
        return super.isLiveLandscape();
    }

    public boolean isH5Ready() {
        return clickListener != null && clickListener.isH5Loaded();
    }
}
