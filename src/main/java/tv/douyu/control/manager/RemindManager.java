package tv.douyu.control.manager;

import com.evmeto.modulepush.PushHelper;
import com.evmeto.modulepush.PushManager;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.RemindSwitchBean;

/**
 * The live-start remind switch, kept in Config ("RemindStatus": "1" on, "0" off). The reminders
 * themselves arrive as pushes (DYPushManager); refresh and stop hand the switch to that push side,
 * whose main switch lets the remind tags through (PushManager.isTagEnabled).
 */
public class RemindManager {
    private static RemindManager instance;

    public static synchronized RemindManager getInstance() {
        if (instance == null) {
            instance = new RemindManager();
        }
        return instance;
    }

    /** Stores the switch ("1" on, "0" off); null keeps the stored value. */
    public static void setLaunchRemind(String status) {
        if (status == null) {
            return;
        }
        Config config = Config.getInstance(SoraApplication.getInstance());
        config.setRemindStatus(status);
        config.saveSettings();
    }

    public static RemindManager getInstance(tv.douyu.view.activity.MainActivity mainActivity) {
        return getInstance();
    }

    public static void init(tv.douyu.view.activity.RemindActivity remindActivity) {
    }

    /** The remind settings changed: the push side's main switch follows the stored switch. */
    public static void refresh() {
        new SpHelper().putBoolean(PushHelper.mainSwitchKey,
                Config.TRUE_VALUE.equals(Config.getInstance(SoraApplication.getInstance()).getRemindStatus()));
    }

    /** The user turned reminding off: the push side's main switch goes off and its tags drop the remind ones. */
    public static void stop() {
        new SpHelper().putBoolean(PushHelper.mainSwitchKey, false);
        PushManager.getInstance().syncPushTags();
    }

    /**
     * Asks the server for the user's remind switch and stores it. Returns whether reminding is on
     * by the stored value (the answer arrives later).
     */
    public boolean checkRemind() {
        APIHelper.getInstance().getRemindSwitch(SoraApplication.getInstance(), new DefaultCallback<RemindSwitchBean>() {
            @Override
            public void onSuccess(RemindSwitchBean bean) {
                if (bean != null) {
                    setLaunchRemind(bean.getLaunchRemind());
                }
            }
        });
        return Config.TRUE_VALUE.equals(Config.getInstance(SoraApplication.getInstance()).getRemindStatus());
    }
}
