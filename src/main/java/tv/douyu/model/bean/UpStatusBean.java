/*
 * Bean read from JSON whose showEntrance field decides whether an entrance is shown.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UpStatusBean implements Serializable {


    /**
     * 显示
     */
    private static final String SHOW = "1";
    /**
     * 是否显示入口
     */
    @JSONField(name = "showEntrance")
    public String status;

    /**
     * 是否显示
     */
    public boolean canVisible() {
        // Only the exact string "1" shows it; null or any other value hides it.
        return TextUtils.equals(status, SHOW);
    }
}
