/*
 * Binds the ranking screen's views from a layout source onto a MainRankActivity's fields through
 * ButterKnife's finder, and sends clicks on the expand arrow to the activity's onBtnClick. inject
 * must run once the layout holding these ids is in place, because findRequiredView throws when an
 * id is missing. reset clears the stored view fields so the target stops holding them, but it does
 * not remove the click listener set during inject.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;

public class MainRankActivity$$ViewInjector {
  /** Inject resources from the given source into {@code target}. */
  public static void inject(ButterKnife.Finder finder, final MainRankActivity target, Object source) {
    // Each lookup is required, so one missing id stops the whole binding. The string argument is
    // used only to name the field in that error message.
    target.notify_rank_main = (RelativeLayout) finder.findRequiredView(source, R.id.notify_rank_main, "field 'notify_rank_main'");
    target.load_layout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.empty_layout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_icon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
    target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    // The layout id recycler_view is bound to a field with a different name, recyclerView, so the
    // field name cannot be used to find the id.
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.rank_vp = (ViewPager) finder.findRequiredView(source, R.id.rank_vp, "field 'rank_vp'");
    target.mSlidingTabLayout = (SlidingTabLayout) finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
    // The arrow view is used only as a click source and is not kept in any field, which is why
    // reset has nothing to clear for it.
    finder.<View>findRequiredView(source, R.id.arrow_expand, "method 'onBtnClick'").setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap opens the category popup only once.
        @Override public void doClick(View view) {
          target.onBtnClick(view);
        }
      });
  }

  /** Reset all the fields in {@code target} to null. */
  public static void reset(MainRankActivity target) {
    // Only the thirteen fields set in inject are cleared here.
    target.notify_rank_main = null;
    target.load_layout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.empty_layout = null;
    target.empty_icon = null;
    target.buttonEmpty = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.recyclerView = null;
    target.rank_vp = null;
    target.mSlidingTabLayout = null;
  }
}
