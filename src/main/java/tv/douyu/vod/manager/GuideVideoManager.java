package tv.douyu.vod.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYDateUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;

import tv.douyu.misc.helper.SpHelper;

/**
 * Tracks the days on which a guide-video award was granted. They are stored in shared preferences
 * as a JSON array of "yyyy-MM-dd" strings, for at most seven distinct days.
 */
public class GuideVideoManager {
    private static final String UP_STATUS_KEY = "guide_video_up_status";
    private static final String AWARD_DATA_KEY = "guide_video_award_data";
    private static final int MAX_AWARD_DAYS = 7;

    private Activity activity;
    private String pageTag;
    private SpHelper spHelper;

    public GuideVideoManager(Activity activity, String pageTag) {
        this.activity = activity;
        this.pageTag = pageTag;
        spHelper = new SpHelper();
    }

    /**
     * Returns true and stores today only if today is new and fewer than seven days are recorded.
     * For example, with three stored days and today absent, today is appended, four entries are
     * saved, and the result is true.
     */
    public boolean recordTodayAward() {
        List<String> awardData = loadAwardData();
        //7天，只发放7天
        if ((awardData != null && awardData.size() >= MAX_AWARD_DAYS)) {
            return false;
        }
        if (awardData == null) {
            awardData = new ArrayList<>();
        }
        // Formatting to the calendar date means repeated calls on one day match the same entry.
        String today = DYDateUtils.formatNow("yyyy-MM-dd");
        if (awardData.contains(today)) {
            //今日已经发放过了
            return false;
        } else {
            awardData.add(today);
            // The whole list is written back as JSON, replacing the previous value under the key.
            spHelper.putString(AWARD_DATA_KEY, JSONArray.toJSONString(awardData));
            return true;
        }
    }

    private List<String> loadAwardData() {
        String awardData = spHelper.getString(AWARD_DATA_KEY);
        List<String> result = null;
        // A missing or empty stored value yields null, and recordTodayAward then starts a new
        // empty list.
        if (TextUtils.isEmpty(awardData)) {
            return result;
        }
        result = JSON.parseArray(awardData, String.class);
        MasterLog.debug("GuideVideoManager", "vod award data = " + awardData);
        return result;
    }
}
