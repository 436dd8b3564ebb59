/*
 * Assigns the mock-server screen's checkbox and two text fields from the layout into
 * DanmuMockServerActivity, and reset nulls them again so the activity stops holding the views
 * after unbinding.
 */
package tv.douyu.view.activity.debug;

import air.tv.douyu.comics.R;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

public class DanmuMockServerActivity$$ViewInjector {
  public static void reset(DanmuMockServerActivity target) {
    target.mCkbMockOn = null;
    target.mEditMockIp = null;
    target.mEditMockPort = null;
  }

  public static void inject(ButterKnife.Finder finder, DanmuMockServerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chck_mock_ip, "field 'mCkbMockOn'");
    // These casts fail if the layout puts a different widget type under these ids.
    target.mCkbMockOn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.mock_ip, "field 'mEditMockIp'");
    target.mEditMockIp = (EditText) view;
    view = finder.findRequiredView(source, R.id.mock_port, "field 'mEditMockPort'");
    target.mEditMockPort = (EditText) view;
  }
}
