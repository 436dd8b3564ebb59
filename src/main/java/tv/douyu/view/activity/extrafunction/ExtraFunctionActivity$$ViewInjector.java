/*
 * Binds eight views of the extra-function screen to ExtraFunctionActivity.onClick: six live or
 * publish entries, the close icon and the root view itself. Every listener passes along the
 * clicked view, so onClick has to tell the views apart by id. All lookups are required, so a
 * layout lacking any of these ids makes inject fail.
 */
package tv.douyu.view.activity.extrafunction;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExtraFunctionActivity$$ViewInjector {
  /**
   * Empty because only listeners are attached and no target fields are set that would need
   * clearing.
   */
  public static void reset(ExtraFunctionActivity target) {
  }

  public static void inject(final ButterKnife.Finder finder, final ExtraFunctionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_camera_live, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives before a previous one has been handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.item_mobile_game_live, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.item_voice_live, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.item_publish_video, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.item_publish_moments, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.item_audio, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    // iv_close comes from the com.evmeto.bridge R class, unlike the others, yet it must still be in
    // this layout.
    view = finder.findRequiredView(source, com.evmeto.bridge.R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    // Binding the root view means taps on the background, outside the child items, also reach
    // onClick.
    view = finder.findRequiredView(source, R.id.root_view, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
  }
}
