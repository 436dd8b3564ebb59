/*
 * Binds the log screen's views to LogOnlineActivity's fields and wires its clicks, for use by
 * ButterKnife. inject looks up each view by resource id in source through the finder, casts it to
 * the field's type and stores it on target. Five buttons also get a debouncing listener that
 * forwards the click to target.onClick, where the view id picks the action. reset nulls the fields
 * that inject filled, so it only makes sense after inject.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LogOnlineActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source; the third argument names the field
   * or method so that failure can say which binding broke.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.LogOnlineActivity target, Object source) {
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_logs, "field 'mRecyclerView'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onClick'");
    target.mBtnClear = (Button) view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still being
    // handled, so a fast double tap runs onClick once. Every button here routes to the same
    // onClick, which branches on v.getId().
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onClick'");
    target.mBtnStart = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_window, "field 'mBtnWindow' and method 'onClick'");
    target.mBtnWindow = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.mCkboxTagPref = (CheckBox) finder.findRequiredView(source, R.id.ckbox_tag, "field 'mCkboxTagPref'");
    target.mRbtnTag = (RadioButton) finder.findRequiredView(source, R.id.rbtn_tag, "field 'mRbtnTag'");
    target.mRbtnGrep = (RadioButton) finder.findRequiredView(source, R.id.rbtn_grep, "field 'mRbtnGrep'");
    target.mEditTag = (EditText) finder.findRequiredView(source, R.id.edit_log_tag, "field 'mEditTag'");
    target.mEditGrep = (EditText) finder.findRequiredView(source, R.id.edit_log_grep, "field 'mEditGrep'");
    view = finder.findRequiredView(source, R.id.btn_to_bottom, "field 'mBtnToBottom' and method 'onClick'");
    target.mBtnToBottom = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The tips button is looked up only to attach the listener; no field holds it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_tips, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears only the view fields set by inject so the views can be collected; the listeners stay on
   * the views themselves.
   */
  public static void reset(tv.douyu.view.activity.LogOnlineActivity target) {
    target.mRecyclerView = null;
    target.mBtnClear = null;
    target.mBtnStart = null;
    target.mBtnWindow = null;
    target.mCkboxTagPref = null;
    target.mRbtnTag = null;
    target.mRbtnGrep = null;
    target.mEditTag = null;
    target.mEditGrep = null;
    target.mBtnToBottom = null;
  }
}
