/*
 * Maps a ranking response: the JSON "list" becomes the ranked users, and "info" becomes a single
 * separate entry. Both use VodRankUserInfoBean, so one type describes the list rows and the
 * standalone entry.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VodRankInfoBean implements Serializable {
    @JSONField(name = "list")
    private List<VodRankUserInfoBean> rankUserList;

    /**
     * Read from "info" independently of the list, so nothing here requires this entry to appear in
     * rankUserList.
     */
    @JSONField(name = "info")
    private VodRankUserInfoBean selfRankInfo;

    public List<VodRankUserInfoBean> getRankUserList() {
        return rankUserList;
    }

    public void setRankUserList(List<VodRankUserInfoBean> rankUserList) {
        this.rankUserList = rankUserList;
    }

    public VodRankUserInfoBean getSelfRankInfo() {
        return selfRankInfo;
    }

    public void setSelfRankInfo(VodRankUserInfoBean selfRankInfo) {
        this.selfRankInfo = selfRankInfo;
    }
}
