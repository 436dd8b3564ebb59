/*
 * A bean that fastjson maps from the keys pic and url. Both stay null when the config leaves them
 * out, and nothing checks their form.
 */
package tv.douyu.enjoyplay.energytask.data;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** A gift-machine ("penpen") ad: its picture and link. */
public class PenpenADMobile implements Serializable {
    @JSONField(name = "pic")
    private String pic;
    @JSONField(name = "url")
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
