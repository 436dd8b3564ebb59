/*
 * Holds a guide-entry configuration: a show switch, a background picture URL and a list of
 * category pairs. It persists the configuration through SpHelper as one JSON string under SaveKey.
 * saveWerewolfGuideBean writes the fastjson form of a non-null bean, or removes the key when given
 * null. getWerewolfGuideBean reads that string back and parses it, returning null when nothing is
 * stored or parsing fails. Each static method creates a new SpHelper per call.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYStrUtils;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.List;

import tv.douyu.misc.helper.SpHelper;

public class WerewolfGuideBean implements Serializable {

    /**
     * Data saved under one key is not found under another, so changing this value makes
     * getWerewolfGuideBean return null until the next save.
     */
    public static final String SaveKey = "air.tv.douyu.WerewolfGuideBean";
    /**是否显示*/
    @JSONField(name = "switch")
    private String isShow;

    /**背景图*/
    @JSONField(name = "pic")
    private String bgPicURL;

    @JSONField(name = "cate")
    private List<WerewolfCateBean> cateList;

    public boolean isShow(){
        // 兼容true字符操作
        return "1".equals(isShow)||"true".equals(isShow);
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getBgPicURL() {
        return bgPicURL;
    }

    public void setBgPicURL(String bgPicURL) {
        this.bgPicURL = bgPicURL;
    }

    public List<WerewolfCateBean> getCateList() {
        return cateList;
    }

    public void setCateList(List<WerewolfCateBean> cateList) {
        this.cateList = cateList;
    }

    /**获取本地保存的狼人杀引导入口配置*/
    public static WerewolfGuideBean getWerewolfGuideBean() {
        // Any exception from reading or parsing is caught and logged only when MasterLog.isDebug()
        // is true, so callers get null both for a missing entry and for corrupt JSON.
        try {
            String json = new SpHelper().getString(SaveKey);
            if(!DYStrUtils.isEmpty(json)) {
               return JSON.parseObject(json,WerewolfGuideBean.class);
            }
        } catch (Exception e) {
            if(MasterLog.isDebug()) {
                MasterLog.info("WerewolfGuide","解析保存的狼人杀引导入口配置出错:"+e.toString());
            }
        }
        return null;
    }

    /**保存狼人杀引导入口配置*/
    public static void saveWerewolfGuideBean(WerewolfGuideBean werewolfGuideBean) {
        if(werewolfGuideBean!=null) {
            try {
                String json = JSON.toJSONString(werewolfGuideBean);
                if(!DYStrUtils.isEmpty(json)) {
                    new SpHelper().putString(SaveKey,json);
                    if(MasterLog.isDebug()) {
                        MasterLog.verbose("WerewolfGuide","狼人杀引导入口配置:"+json);
                    }
                }
            } catch (Exception e) {
                if(MasterLog.isDebug()) {
                    MasterLog.info("WerewolfGuide","保存狼人杀引导入口配置出错:"+e.toString());
                }
            }
        }else {
            // A null argument clears the saved entry, so a later getWerewolfGuideBean returns
            // null.
            new SpHelper().remove(SaveKey);
            if(MasterLog.isDebug()) {
                MasterLog.verbose("WerewolfGuide","服务器未设置配置，清楚本地狼人杀引导入口配置");
            }
        }
    }
}
