/*
 * Binds the six view fields of LinkedPkAnchorInviteFragment to views found by resource id in a
 * given source, and clears them again on reset.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LinkedPkAnchorInviteFragment$$ViewInjector {
  /**
   * Each lookup passes a field description for findRequiredView's error text, and its result is
   * cast to the field's widget type, so a view of another type in the layout fails with a
   * ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final LinkedPkAnchorInviteFragment target, Object source) {
    target.search_title = (LinearLayout) finder.findRequiredView(source, R.id.search_title, "field 'search_title'");
    target.backBtn = (ImageView) finder.findRequiredView(source, R.id.btn_back, "field 'backBtn'");
    target.searchTv = (EditText) finder.findRequiredView(source, R.id.txt_search, "field 'searchTv'");
    target.searchBtn = (TextView) finder.findRequiredView(source, R.id.btn_search, "field 'searchBtn'");
    target.clearIv = (ImageView) finder.findRequiredView(source, R.id.btn_clear_txt, "field 'clearIv'");
    target.mLinkPkError = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mLinkPkError'");
  }

  /**
   * Nulls exactly the fields that inject sets, so the fragment stops holding the views.
   */
  public static void reset(LinkedPkAnchorInviteFragment target) {
    target.search_title = null;
    target.backBtn = null;
    target.searchTv = null;
    target.searchBtn = null;
    target.clearIv = null;
    target.mLinkPkError = null;
  }
}
