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

    private void initEmptyLayout(View.OnClickListener listener, final Context context)
    {
        emptyLayout.c(true);
        emptyLayout.c(listener);
        emptyLayout.a(new EmptyLayout.IClickMoreBtnListener() {
            @Override
            public void a(String url) {
                Bundle bundle = new Bundle();
                boolean disabledNetTool = DYPluginManager.getInstance().isPluginDisabledByName("nettool");
                bundle.putString("pluginState", disabledNetTool ? "1" : "0");
                HybridActivity.start(context, url, bundle);
            }
        });
        this.context = context;
    }

    public void showPrompt(String title)
    {
        emptyLayout.b(title);
        emptyLayout.t();
    }

    public void showCustomView(ViewGroup vg)
    {
        emptyLayout.b(vg);
        emptyLayout.t();
    }

    public void showPromptImage(int drawableId)
    {
        emptyLayout.b(drawableId);
    }

    public void showErrorState(int drawableId)
    {
        emptyLayout.f(drawableId);
        emptyLayout.t();
    }

    public void showContent()
    {
        emptyLayout.v();
    }

    public void showLoading()
    {
        emptyLayout.c(context.getResources().getString(R.string.loading));
        emptyLayout.u();
    }

    public void setPromptText(String title)
    {
        emptyLayout.b(title);
    }

    public void setErrorImage(int drawableId)
    {
        emptyLayout.f(drawableId);
    }

    public void showEmpty()
    {
        emptyLayout.t();
    }

    public void showNoNetwork(){
        emptyLayout.w();
    }

    public int getState()
    {
        return emptyLayout.g();
    }

}
