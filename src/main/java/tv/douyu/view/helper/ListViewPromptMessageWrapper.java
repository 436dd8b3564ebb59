/*
 * Attaches an EmptyLayout to a ListView or GridView so the list can switch between its content and
 * loading, empty, error and no-network states. The constructor wires the empty button to the
 * caller's listener and the "more" button to a hybrid web page. Each public method forwards to
 * EmptyLayout; some only set text or an image, and the others also switch the visible state.
 */
package tv.douyu.view.helper;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.kanak.emptylayout.EmptyLayout;

import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.hybrid.HybridActivity;

public class ListViewPromptMessageWrapper
{
    private Context context;
    private EmptyLayout emptyLayout;

    public ListViewPromptMessageWrapper(Context context, View.OnClickListener listener, ListView listView)
    {
        emptyLayout = new EmptyLayout(context,listView);
        initEmptyLayout(listener,context);
    }

    public ListViewPromptMessageWrapper(Context context, View.OnClickListener listener, GridView gridView)
    {
        emptyLayout = new EmptyLayout(context,gridView);
        initEmptyLayout(listener,context);
    }

    /**
     * The more button opens the given URL in HybridActivity and tells the page whether the
     * "nettool" plugin is disabled ("1") or not ("0").
     */
    private void initEmptyLayout(View.OnClickListener listener, final Context context)
    {
        emptyLayout.setShowEmptyButton(true);
        emptyLayout.setEmptyButtonClickListener(listener);
        emptyLayout.setClickMoreBtnListener(new EmptyLayout.IClickMoreBtnListener() {
            @Override
            public void onClickMoreBtn(String url) {
                Bundle bundle = new Bundle();
                boolean disabledNetTool = DYPluginManager.getInstance().isPluginDisabledByName("nettool");
                bundle.putString("pluginState", disabledNetTool ? "1" : "0");
                HybridActivity.start(context, url, bundle);
            }
        });
        // context is assigned only here, after the listener is set up; showLoading needs it to
        // read the loading string.
        this.context = context;
    }

    public void showPrompt(String title)
    {
        emptyLayout.setEmptyMessage(title);
        emptyLayout.showEmpty();
    }

    public void showCustomView(ViewGroup vg)
    {
        emptyLayout.setEmptyView(vg);
        emptyLayout.showEmpty();
    }

    /**
     * This only sets the empty view and does not switch to the empty state, unlike showCustomView;
     * call showEmpty afterwards to display it.
     */
    public void showPromptImage(int drawableId)
    {
        emptyLayout.setEmptyView(drawableId);
    }

    public void showErrorState(int drawableId)
    {
        emptyLayout.setEmptyDrawable(drawableId);
        emptyLayout.showEmpty();
    }

    public void showContent()
    {
        emptyLayout.showContent();
    }

    public void showLoading()
    {
        emptyLayout.setLoadingMessage(context.getResources().getString(R.string.loading));
        emptyLayout.showLoading();
    }

    /**
     * Changes the empty text without showing it; the next showEmpty displays it.
     */
    public void setPromptText(String title)
    {
        emptyLayout.setEmptyMessage(title);
    }

    public void setErrorImage(int drawableId)
    {
        emptyLayout.setEmptyDrawable(drawableId);
    }

    public void showEmpty()
    {
        emptyLayout.showEmpty();
    }

    public void showNoNetwork(){
        emptyLayout.showNoNetwork();
    }

    /**
     * Returns EmptyLayout's current empty type, so callers can tell which state is on screen.
     */
    public int getState()
    {
        return emptyLayout.getEmptyType();
    }

}
