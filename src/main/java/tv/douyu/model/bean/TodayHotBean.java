/*
 * Holds the today-hot block of a JSON response: a switch string and a list of VodDetailBean items,
 * with isShowFollow turning the switch into a boolean.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class TodayHotBean implements Serializable{
    @JSONField(name = "switch")
    private String followSwitch;//是否显示今日最热

    @JSONField(name = "list")
    private List<VodDetailBean> vodList;

    public String getFollowSwitch() {
        return followSwitch;
    }

    public void setFollowSwitch(String followSwitch) {
        this.followSwitch = followSwitch;
    }

    public List<VodDetailBean> getVodList() {
        return vodList;
    }

    public void setVodList(List<VodDetailBean> vodList) {
        this.vodList = vodList;
    }

    /**
     * Only "1" returns true; null, "0" or any other value gives false.
     */
    public boolean isShowFollow(){
       return TextUtils.equals("1",followSwitch);
    }
}
