/*
 * Binds AllCategoryActivity's views and click handlers from its layout. inject looks up each id
 * through the ButterKnife finder, which fails with the quoted member name when a required view is
 * missing, and casts the list view to RecyclerView. It also wires back, retry and more to
 * debounced listeners that call the activity's methods. reset clears only the four view fields;
 * the click listeners stay on their views.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AllCategoryActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final AllCategoryActivity target, Object source)
    {
        // The quoted string names the member and appears in the error raised when the id is absent
        // from the layout.
        target.allCategoryView = (RecyclerView)finder.findRequiredView(source, R.id.all_category_recycler_view, "field 'allCategoryView'");
        
        target.loading = finder.findRequiredView(source, R.id.loading, "field 'loading'");
        
        target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
        
        target.loadEmpty = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmpty'");
        
        // The three clickable views are not stored in fields; their only tie to the activity is
        // the listener closure that holds target.
        finder.findRequiredView(source, R.id.back_bt, "method 'back'").setOnClickListener(
            new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v)
                {
                    target.back();
                }
            });
        finder.findRequiredView(source, R.id.retry, "method 'retry'").setOnClickListener(
            new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v)
                {
                    target.retry();
                }
            });
        finder.findRequiredView(source, R.id.more, "method 'more'").setOnClickListener(
            new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View v)
                {
                    target.more();
                }
            });
    }
    
    public static void reset(AllCategoryActivity target)
    {
        target.allCategoryView = null;
        target.loading = null;
        target.loadFailed = null;
        target.loadEmpty = null;
    }
}
