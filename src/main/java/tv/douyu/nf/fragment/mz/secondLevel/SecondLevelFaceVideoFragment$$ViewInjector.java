/*
 * Binds SecondLevelFaceVideoFragment to its layout with ButterKnife. inject first lets the
 * PullRefreshFragment injector bind the inherited views. It then looks up each required view by id
 * and assigns the recycler view and empty-message fields. Finally it attaches debounced click
 * listeners to the more, retry and publish views, which call errorMore, retry and publishVideo.
 * reset clears the two fields after the parent reset and leaves the click listeners on their
 * views.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SecondLevelFaceVideoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.mz.secondLevel.SecondLevelFaceVideoFragment target, Object source) {
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // The description string names the field or method in the error thrown when the view is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_message, "field 'mEmptyMessageTv'");
    target.mEmptyMessageTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.more, "method 'errorMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.errorMore();
        }
      });
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.retry();
        }
      });
    view = finder.findRequiredView(source, R.id.publish_video_iv, "method 'publishVideo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.publishVideo();
        }
      });
  }

  public static void reset(tv.douyu.nf.fragment.mz.secondLevel.SecondLevelFaceVideoFragment target) {
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.reset(target);

    target.mRecyclerView = null;
    target.mEmptyMessageTv = null;
  }
}
