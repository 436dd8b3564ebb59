/*
 * Holds the new_num count from the server as a String, null when the key is missing, for callers
 * to parse.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VideoFollowRedStatus implements Serializable {

    @JSONField(name = "new_num")
    private String newNum;

    public String getNewNum() {
        return newNum;
    }

    public void setNewNum(String newNum) {
        this.newNum = newNum;
    }
}
