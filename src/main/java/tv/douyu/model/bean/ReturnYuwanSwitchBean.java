/*
 * Holds one switch value, read from the JSON key "show_switch" and kept as a string.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ReturnYuwanSwitchBean implements Serializable {
     @JSONField(name="show_switch")
     private String showSwitch;

     public String getShowSwitch() {
          return showSwitch;
     }

     public void setShowSwitch(String showSwitch) {
          this.showSwitch = showSwitch;
     }
}
