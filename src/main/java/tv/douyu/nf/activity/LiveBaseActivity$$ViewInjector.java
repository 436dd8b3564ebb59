/*
 * Binds LiveBaseActivity's sixteen view fields from its layout and hooks the more text to
 * errorMore. inject finds each id through the ButterKnife finder, which fails with the quoted
 * field name when a view is missing. It casts each view to the field's type and assigns it to
 * target. reset nulls the same sixteen fields, while the click listener on more stays on its view.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.comics.R;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.nf.view.slide.InterceptViewPager;
import tv.douyu.nf.view.smarttablayout.SmartTabLayout;

public class LiveBaseActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final LiveBaseActivity target, Object source)
    {
        target.statusBar = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
        
        target.titleLayout = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
        
        target.headerView = (LinearLayout)finder.findRequiredView(source, R.id.header_view, "field 'headerView'");
        
        target.mSlidingTabLayout = (SmartTabLayout)finder.findRequiredView(source, R.id.tab_layout, "field 'mSlidingTabLayout'");
        
        target.appBar = (AppBarLayout)finder.findRequiredView(source, R.id.appbar, "field 'appBar'");
        
        // The pager's id comes from com.evmeto.bridge.R rather than this app's R, so the layout
        // must use that id.
        target.viewPager = (InterceptViewPager)finder.findRequiredView(source, com.evmeto.bridge.R.id.viewpager, "field 'viewPager'");
        
        target.bannerView = (FrameLayout)finder.findRequiredView(source, R.id.banner_view, "field 'bannerView'");
        
        target.titleText = (TextView)finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
        
        target.backBt = (ImageView)finder.findRequiredView(source, R.id.back_bt, "field 'backBt'");
        
        target.searchBt = (ImageView)finder.findRequiredView(source, R.id.search_bt, "field 'searchBt'");
        
        target.loading = finder.findRequiredView(source, R.id.loading, "field 'loading'");
        
        target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
        
        target.loadEmpty = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmpty'");
        
        target.contentView = finder.findRequiredView(source, R.id.content_layout, "field 'contentView'");
        
        // more is both stored and clickable, so one lookup serves the field and the listener.
        View view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
        target.more = (TextView)view;
        // The debouncing listener drops a repeat click that arrives before the first has been
        // handled, and forwards the click to errorMore.
        view.setOnClickListener(
            new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v)
                {
                    target.errorMore();
                }
            });
        // retry is stored but gets no listener in inject.
        target.retry = (TextView)finder.findRequiredView(source, R.id.retry, "field 'retry'");
    }
    
    /**
     * After reset every view field reads null, so code that touches these views afterwards must
     * check for null first.
     */
    public static void reset(LiveBaseActivity target)
    {
        target.statusBar = null;
        target.titleLayout = null;
        target.headerView = null;
        target.mSlidingTabLayout = null;
        target.appBar = null;
        target.viewPager = null;
        target.bannerView = null;
        target.titleText = null;
        target.backBt = null;
        target.searchBt = null;
        target.loading = null;
        target.loadFailed = null;
        target.loadEmpty = null;
        target.contentView = null;
        target.more = null;
        target.retry = null;
    }
}
