/*
 * Binds the twelve view fields of DiscoverFragment to views found in a source through
 * ButterKnife's Finder, and clears them again. inject looks each view up by id and casts it to the
 * field's type. The description string passed to findRequiredView names the field, so
 * ButterKnife's error for a missing view says which field it was. reset sets the same twelve
 * fields to null so the fragment stops holding its views, and it has to cover every field inject
 * assigns.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DiscoverFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.DiscoverFragment target, Object source) {
    target.loadLayout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'loadLayout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.emptyLayout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyIcon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'");
    target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.errorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.mListView = (ListView) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    // The field names and ids differ here: mToolBar comes from action_layout and mTitleTv from
    // actionbar_title, so the layout must keep those ids.
    target.mToolBar = (FrameLayout) finder.findRequiredView(source, R.id.action_layout, "field 'mToolBar'");
    target.mTitleTv = (TextView) finder.findRequiredView(source, R.id.actionbar_title, "field 'mTitleTv'");
  }

  public static void reset(tv.douyu.view.fragment.DiscoverFragment target) {
    target.loadLayout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.emptyLayout = null;
    target.emptyIcon = null;
    target.buttonEmpty = null;
    target.errorLayout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.mListView = null;
    target.mToolBar = null;
    target.mTitleTv = null;
  }
}
