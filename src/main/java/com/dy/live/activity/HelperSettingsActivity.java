/*
 * Edits the danmu reminder settings held by AppConfigManager: minimum level, minimum gift tier,
 * identity limit, filter switch, vibration switch, and the yuwan and yuchi amounts that trigger
 * vibration. initVariables takes the RoomBean from the intent, and loadSettings copies the stored
 * values into the val_ fields and into the views. Taps on the three option rows open
 * SimpleOptionActivity for a result, which onActivityResult writes back into the same fields,
 * while the toggles change the fields directly. Nothing reaches AppConfigManager until
 * saveSettings runs from the finish button; it writes every field in one pass and closes the page.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.ui.impls.ToggleButtonImpl;
import com.dy.live.ui.interfaces.IToggleButton;
import com.orhanobut.logger.MasterLog;

public class HelperSettingsActivity extends DYBaseActivity {

    private static final String TAG = "AB_HelperSettingsActivity";

    private TextView levelText;//等级文本
    private TextView deserveText;//赠送等级文本
    private TextView adminText;//房管文本
    /**
     * Both toggles are found as ToggleButtonImpl but used through IToggleButton; their listeners
     * update val_filter and val_vibrate.
     */
    private IToggleButton filterToggle;
    private IToggleButton vibrateToggle;
    private EditText minYuwanInput;
    private EditText minYuchiInput;

    /**
     * Holds the yuwan and yuchi inputs and is visible only while vibration is on.
     */
    private LinearLayout vibrateCondition;

    private TextView backButton;
    private TextView finishButton;

    private View levelItem;
    private View deserveItem;
    private View adminItem;

    /**
     * Working copies of the settings: loadSettings fills them, the toggles and option results
     * change them, and saveSettings persists them.
     */
    int val_level = 0; //等级
    int val_deserve; //赠送status最低级
    int val_status; //身份
    boolean val_filter;//过滤
    boolean val_vibrate;//震动提醒设置
    /**
     * Loaded from config to fill the inputs; saveSettings parses the input text directly and does
     * not read these two.
     */
    int val_minYuwan;  //赠送最低设置(鱼丸)
    float val_minYuchi;  //赠送最低价值(鱼翅)

    private AppConfigManager configManager;

    /**
     * Click reports are sent only when this is non-null.
     */
    private RoomBean roomBean;


    /**
     * Epoch milliseconds of the page start (set only for a valid RoomBean) and of the latest
     * filter toggle or save.
     */
    private long startTime;
    private long lastActionTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_helper_settings;
    }

    /**
     * Runs from getLayoutId before setContentView, so it touches no views.
     */
    @Override
    protected void initVariables() {

        configManager = AppConfigManager.getInstance();
        // A missing extra gives null, which takes the branch below.
        roomBean = (RoomBean) this.getIntent().getSerializableExtra("roomBean");
        if (roomBean == null) {
            showToast("数据异常,请重新登录");
            // finish only schedules the close; configManager is already set above, so later setup
            // that reads it does not depend on roomBean.
            finish();
        } else {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void initViews() {

        levelText = (TextView) this.findViewById(R.id.choice_level);
        deserveText = (TextView) this.findViewById(R.id.choice_deserve);
        adminText = (TextView) this.findViewById(R.id.choice_admin);
        filterToggle = (ToggleButtonImpl) this.findViewById(R.id.setting_filter_toggle);
        vibrateToggle = (ToggleButtonImpl) this.findViewById(R.id.setting_vibrate_toggle);
        minYuwanInput = (EditText) this.findViewById(R.id.min_yuwan);
        minYuchiInput = (EditText) this.findViewById(R.id.min_yuchi);
        vibrateCondition = (LinearLayout) this.findViewById(R.id.vibrate_condition);
        backButton = (TextView) this.findViewById(R.id.goback);
        finishButton = (TextView) this.findViewById(R.id.finish_setting);

        levelItem = findViewById(R.id.setting_level);
        deserveItem = findViewById(R.id.setting_deserve);
        adminItem = findViewById(R.id.setting_admin);
        // The three rows and both buttons all route to onClick in this class.
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        levelItem.setOnClickListener(this);
        deserveItem.setOnClickListener(this);
        adminItem.setOnClickListener(this);

        filterToggle.setOnToggleChangeListener(new IToggleButton.OnToggleChangeListener() {
            @Override
            public void onToggleChanged(boolean enabled) {
                // The action time is stamped before the report, whether or not a RoomBean is
                // present.
                lastActionTime = System.currentTimeMillis();
                if (roomBean != null) {
                    PointManager.getInstance().report("click_pclive_msgaide_msgsetting_onsetting" +
                            "|page_my");
                }
                // Only the field changes; the stored filter setting waits for saveSettings.
                val_filter = enabled;
            }
        });

        vibrateToggle.setOnToggleChangeListener(new IToggleButton.OnToggleChangeListener() {
            @Override
            public void onToggleChanged(boolean enabled) {
                // Visibility follows the toggle at once, so the empty-input check in saveSettings
                // covers exactly the inputs the user can see.
                if (enabled) {
                    vibrateCondition.setVisibility(View.VISIBLE);
                    val_vibrate = true;
                } else {
                    vibrateCondition.setVisibility(View.GONE);
                    val_vibrate = false;
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadSettings();
    }

    /**
     * Only logs the new orientation; no field or view is changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MasterLog.debug("[onConfigurationChanged] newConfig:" + newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MasterLog.debug("当前屏幕切换成横屏显示");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            MasterLog.debug("当前屏幕切换成竖屏显示");
        }
    }


    @SuppressLint("SetTextI18n")
    private void loadSettings() {
        // Every stored value is read first, so the views below show what is currently saved.
        val_level = configManager.getDanmuMinRank();
        val_deserve = configManager.getDanmuMinDeserve();
        val_status = configManager.getDanmuStatusLimit();
        val_filter = configManager.getDanmuFilterToggle();
        val_vibrate = configManager.getDanmuVibrateToggle();
        val_minYuwan = configManager.getDanmuVMinYuwan();
        val_minYuchi = configManager.getDanmuVMinYuchi();

        MasterLog.info("xxx_init",
                "val_level=" + val_level + "\n" +
                        "val_deserve=" + val_deserve + "\n" +
                        "val_status" + "=" + val_status
        );

        // Writes the index 0 label into SimpleOptionActivity's shared static array, so it is in
        // place for the lookup below.
        SimpleOptionActivity.strLevel[0] = "不限制";
        // Linear search for the stored level in arrLevel, showing the label at the same index; for
        // example, if arrLevel[2] equals val_level, strLevel[2] is shown. With no match the text
        // keeps its layout value.
        for (int i = 0; i < SimpleOptionActivity.arrLevel.length; i++) {
            if (SimpleOptionActivity.arrLevel[i] == val_level) {
                levelText.setText(SimpleOptionActivity.strLevel[i]);
                break;
            }
        }

        // Gift tiers 0 to 3 map to labels running from no limit up to the high tier; any other
        // value leaves the text unchanged.
        switch (val_deserve) {
            case 0:
                deserveText.setText("不限制");
                break;
            case 1:
                deserveText.setText("赠送初级酬勤以上");
                break;
            case 2:
                deserveText.setText("赠送中级酬勤以上");
                break;
            case 3:
                deserveText.setText("赠送高级酬勤以上");
                break;

        }

        // 200 means no identity limit and 201 means room admins only; other codes leave the text
        // as laid out.
        switch (val_status) {
            case 200:
                adminText.setText("不限制");
                break;
            case 201:
                adminText.setText("仅限房管");
                break;
        }
        if (val_filter) {
            filterToggle.setOn(true);
        } else {
            filterToggle.setOn(false);
        }
        if (val_vibrate) {
            vibrateToggle.setOn(true);
            vibrateCondition.setVisibility(View.VISIBLE);
        } else {
            vibrateToggle.setOn(false);
            vibrateCondition.setVisibility(View.GONE);
        }

        // Concatenating with an empty string turns the numbers into text, so a stored yuchi of 5
        // shows as 5.0.
        minYuwanInput.setText(val_minYuwan + "");
        minYuchiInput.setText(val_minYuchi + "");

    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {

        MasterLog.info("xxx", "onActivityResult" + "reqCode = " + reqCode +
                "resCode = " + resCode + "data = " + data);
        super.onActivityResult(reqCode, resCode, data);

        // A null Intent means the option page returned nothing, so the fields keep their values.
        if (data != null) {
            // The branch is picked by the result code, and each branch replaces both the label and
            // the value. For example, result code 3 with result_value 201 sets val_status to 201,
            // while a missing extra gives the default 200, the no-limit code.
            switch (resCode) {
                case 1:
                    levelText.setText(data.getStringExtra("result_str"));
                    val_level = data.getIntExtra("result_value", 0);
                    break;
                case 2:
                    deserveText.setText(data.getStringExtra("result_str"));
                    val_deserve = data.getIntExtra("result_value", 0);
                    break;
                case 3:
                    adminText.setText(data.getStringExtra("result_str"));
                    val_status = data.getIntExtra("result_value", 200);
                    break;
            }

            MasterLog.info("xxx_onActivityResult_end",
                    "val_level=" + val_level + "\n" +
                            "val_deserve=" + val_deserve + "\n" +
                            "val_status" + "=" + val_status
            );
        }
    }

    /**
     * Called from onClick for the finish button; the View argument is not read.
     */
    public void saveSettings(View v) {

        MasterLog.info("xxx_finish",
                "val_level=" + val_level + "\n" +
                        "val_deserve=" + val_deserve + "\n" +
                        "val_status" + "=" + val_status
        );
        // Empty inputs are rejected up front only while vibration is on. With vibration off, the
        // hidden inputs are neither checked nor saved.
        if (val_vibrate && (TextUtils.isEmpty(minYuchiInput.getText()) ||
                TextUtils.isEmpty(minYuwanInput.getText()))) {
            showToast("提醒条件不能为空");
            return;
        } else if (val_vibrate) {
            // Both inputs are parsed before either is stored. A parse failure
            // returns before any of the settings below are written.
            try {
                int minYuwan = DYNumberUtils.parseInt(minYuwanInput.getText().toString());
                // Float.parseFloat throws NumberFormatException on text such as 1.2.3, which the
                // catch turns into a toast.
                float minYuchi = Float.parseFloat(minYuchiInput.getText().toString());
                configManager.setDanmuVMinYuwan(minYuwan);
                configManager.setDanmuVMinYuchi(minYuchi);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("输入条件不符合规则");
                return;
            }
        }

        // Reached with vibration off, or after both amounts were stored.
        configManager.setDanmuMinRank(val_level);
        configManager.setDanmuMinDeserve(val_deserve);
        configManager.setDanmuStatusLimit(val_status);
        configManager.setDanmuFilterToggle(val_filter);
        configManager.setDanmuVibrateToggle(val_vibrate);

        lastActionTime = System.currentTimeMillis();
        if (roomBean != null) {
            // All three click events are sent on every save, whatever changed.
            PointManager.getInstance().report("click_pclive_msgaide_msgsetting_msqlevel|page_my");
            PointManager.getInstance().report("click_pclive_msgaide_msgsetting_cqlevel|page_my");
            PointManager.getInstance().report("click_pclive_msgaide_msgsetting_admin|page_my");
        }
        MasterLog.info("xxx", "minRank = " + val_level + "\n" + "minDeserve =" + val_deserve +
                "\n" + "minStatus=" + val_status + "\n" + "VibrateToggle = " + val_vibrate +
                "\n" + "Vib min yuwan = " + val_minYuwan + "\n" + "Vib min Yuchi= =" + val_minYuchi);
        showToast("保存成功！");
        // The page closes only after a full save; both early returns keep it open so the input can
        // be corrected.
        finish();

    }


    /**
     * One Intent is built per tap, but only the three option rows use it; each row passes its type
     * and current value to SimpleOptionActivity and uses that same number as its request code.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.goback) {
            goBack(v);
        } else if (id == R.id.finish_setting) {
            saveSettings(v);
        } else if (id == R.id.setting_level) {
            intent.putExtra("type", 1);
            intent.putExtra("current_value", val_level);

            intent.setClass(this, SimpleOptionActivity.class);
            startActivityForResult(intent, 1);
        } else if (id == R.id.setting_deserve) {
            intent.putExtra("type", 2);
            intent.putExtra("current_value", val_deserve);
            intent.setClass(this, SimpleOptionActivity.class);
            startActivityForResult(intent, 2);
        } else if (id == R.id.setting_admin) {
            intent.putExtra("type", 3);
            intent.putExtra("current_value", val_status);
            intent.setClass(this, SimpleOptionActivity.class);
            startActivityForResult(intent, 3);
        }

    }

}
