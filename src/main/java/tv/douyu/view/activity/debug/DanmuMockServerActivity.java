/*
 * Debug screen for pointing danmu connections at a mock server, plus static helpers that
 * connection code calls to swap in that server. onCreate loads the saved enable flag, IP and port
 * into the widgets, and onPause writes the trimmed IP and port back, so leaving the screen keeps
 * the edits. The two getDebugMockInfo methods read the same keys from the preferences named
 * dy_devices. They return either the server-supplied list untouched or a one-entry list built from
 * the saved address.
 */
package tv.douyu.view.activity.debug;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.live.common.beans.DanmuServerInfo;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.AppaServerInfo;

public class DanmuMockServerActivity extends DYSoraActivity {

  /**
   * The screen and the static helpers both use these keys, so renaming one breaks the link between
   * what is saved and what is read.
   */
  public static final String SP_KEY_MOCK_IP = "sp_key_mock_ip";
  public static final String SP_KEY_MOCK_PORT = "sp_key_mock_port";
  public static final String SP_KEY_MOCK_IP_ENABLE = "sp_key_mock_ip_enable";
  @InjectView(R.id.chck_mock_ip) CheckBox mCkbMockOn;
  @InjectView(R.id.mock_ip) EditText mEditMockIp;
  @InjectView(R.id.mock_port) EditText mEditMockPort;
  private SpHelper spHelper;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_danmu_mock_server);

    spHelper = new SpHelper("dy_devices");
    mCkbMockOn.setChecked(spHelper.getBoolean(SP_KEY_MOCK_IP_ENABLE, false));
    mCkbMockOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
      }
    });
    // The default IP shown here differs from the helpers' empty default, and it becomes the stored
    // value once onPause saves it.
    mEditMockIp.setText(spHelper.getString(SP_KEY_MOCK_IP, "mock-gate.example"));
    mEditMockPort.setText(spHelper.getString(SP_KEY_MOCK_PORT, APIHelper.MOCK_PORT));
  }

  @Override protected void onPause() {
    super.onPause();
    // Values are trimmed before saving, so " 8601 " is stored as "8601". Input that is only
    // whitespace becomes empty, which the helpers treat as no mock.
    spHelper.putString(SP_KEY_MOCK_IP, mEditMockIp.getText().toString().trim());
    spHelper.putString(SP_KEY_MOCK_PORT, mEditMockPort.getText().toString().trim());
  }

  /**
   * @return a single mock server entry when the debug mock is enabled, otherwise {@code src}
   */
  public static List<DanmuServerInfo> getDebugMockInfo(List<DanmuServerInfo> src) {
    SharedPreferences sp = SoraApplication.getInstance()
        .getSharedPreferences("dy_devices", Context.MODE_PRIVATE);

    String mock_ip = sp.getString(SP_KEY_MOCK_IP, "");
    String mock_port = sp.getString(SP_KEY_MOCK_PORT, APIHelper.MOCK_PORT);

    // The mock applies only when it is enabled and both IP and port are non-empty. Otherwise src
    // is returned as is, whether it is null, empty or full.
    if (!sp.getBoolean(SP_KEY_MOCK_IP_ENABLE, false) || TextUtils.isEmpty(mock_ip) || TextUtils
        .isEmpty(mock_port)) {
      // The isDebug check skips building the log string when debug logging is off.
      if (MasterLog.isDebug()) {
        MasterLog.debug("danmu_connect", "No mock settings, use server DanmuServerInfo " + src);
      }
      return src;
    }
    if (MasterLog.isDebug()) {
      MasterLog.debug("danmu_connect", "debug mock IP:" + mock_ip + " port:" + mock_port);
    }

    JSONObject object = new JSONObject();
    object.put("ip", mock_ip);
    object.put("port", mock_port);
    DanmuServerInfo info = object.toJavaObject(DanmuServerInfo.class);

    List<DanmuServerInfo> rs = new ArrayList<>();
    rs.add(info);

    return rs;
  }

  public static List<AppaServerInfo> getDebugMockInfo2(List<AppaServerInfo> src) {
    SharedPreferences sp = SoraApplication.getInstance()
        .getSharedPreferences("dy_devices", Context.MODE_PRIVATE);

    String mock_ip = sp.getString(SP_KEY_MOCK_IP, "");
    String mock_port = sp.getString(SP_KEY_MOCK_PORT, APIHelper.MOCK_PORT);

    // Same gating as getDebugMockInfo, with the same fall-back to src.
    if (!sp.getBoolean(SP_KEY_MOCK_IP_ENABLE, false) || TextUtils.isEmpty(mock_ip) || TextUtils
        .isEmpty(mock_port)) {
      if (MasterLog.isDebug()) {
        MasterLog.debug("danmu_connect", "No mock settings, use server AppaServerInfo " + src);
      }
      return src;
    }
    if (MasterLog.isDebug()) {
      MasterLog.debug("danmu_connect", "debug mock IP:" + mock_ip + " port:" + mock_port);
    }

    final AppaServerInfo info = new AppaServerInfo();
    // The saved IP goes into the domain field of an AppaServerInfo built directly, not through
    // JSON.
    info.setDomain(mock_ip);
    info.setPort(mock_port);

    List<AppaServerInfo> rs = new ArrayList<>();
    rs.add(info);

    return rs;
  }
}
