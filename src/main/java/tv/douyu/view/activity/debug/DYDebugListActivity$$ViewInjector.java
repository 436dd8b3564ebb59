/*
 * Wires four debug-screen buttons (online log, crash list and the two danmu mock entries) to
 * DYDebugListActivity.onClick through ButterKnife. Each lookup is required, so inject fails if the
 * layout in use lacks any of these ids.
 */
package tv.douyu.view.activity.debug;

import air.tv.douyu.comics.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DYDebugListActivity$$ViewInjector {
  /**
   * Nothing to clear here, because only click listeners are attached and no fields of the target
   * are assigned.
   */
  public static void reset(DYDebugListActivity target) {
  }

  public static void inject(final ButterKnife.Finder finder, final DYDebugListActivity target, Object source) {
    View view;
    // The description string names the bound method, so a failed lookup reports which binding it
    // was for.
    view = finder.findRequiredView(source, R.id.btn_log_online, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_crash_list, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_danmu_mock_server, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_danmu_mock_local, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View clicked) {
            target.onClick(clicked);
          }
        });
  }
}
