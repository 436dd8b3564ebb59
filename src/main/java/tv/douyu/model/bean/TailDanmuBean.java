/*
 * Carries one tail-danmu entry parsed by fastjson: the JSON keys link, id, name, vertical_pic and
 * horizontal_pic are mapped onto tailUrl, eid, name, tailImg and tailBigImg, and plain getters and
 * setters expose them.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TailDanmuBean implements Serializable {

    @JSONField(name = "link")
    private String tailUrl;

    @JSONField(name = "id")
    private String eid;

    @JSONField(name = "name")
    private String name;

    /**
     * vertical_pic fills tailImg while horizontal_pic fills tailBigImg, so pick the getter by
     * orientation.
     */
    @JSONField(name = "vertical_pic")
    private String tailImg;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getTailUrl() {
        return tailUrl;
    }

    public void setTailUrl(String tailUrl) {
        this.tailUrl = tailUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTailBigImg() {
        return tailBigImg;
    }

    public void setTailBigImg(String tailBigImg) {
        this.tailBigImg = tailBigImg;
    }

    @JSONField(name = "horizontal_pic")
    private String tailBigImg;

    public String getTailImg() {
        return tailImg;
    }

    public void setTailImg(String tailImg) {
        this.tailImg = tailImg;
    }

    /**
     * Only eid and tailUrl are printed; name and both picture values are left out.
     */
    @Override
    public String toString() {
        return "TailDanmuBean{" +
                "eid='" + eid + '\'' +
                ", tailUrl='" + tailUrl + '\'' +
                '}';
    }
}
