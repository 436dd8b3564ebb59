/*
 * Describes a second-level video category bound by fastjson, linked to its parent through cate1Id
 * and carrying two icon urls.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYStrUtils;

import java.io.Serializable;

public class VideoCate2Bean implements Serializable {
    /**
     * Special ids, kept as strings, that callers can compare with getCate2Id; no method in this
     * class uses them.
     */
    public static final String ALL_CATE_ID = "-2";
    public static final String RECOMMEND_ID = "-1";
    public static final String ID = "0";
    @JSONField(name = "cid2")
    private String cate2Id;
    @JSONField(name = "cate2_name")
    private String cate2Name;
    @JSONField(name = "cid1")
    private String cate1Id;
    @JSONField(name = "mobile_icon")
    private String mobileIcon;
    @JSONField(name = "mobile_icon2")
    private String mobileIcon2;

    public String getCate2Id() {
        return cate2Id;
    }

    /**
     * As in the first-level bean, the name passes through DYStrUtils.decode and String.valueOf, so
     * a null result from decode comes back as the text null.
     */
    public String getCate2Name() {
        return String.valueOf(DYStrUtils.decode(cate2Name));
    }

    public void setCate2Id(String cate2Id) {
        this.cate2Id = cate2Id;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public String getCate1Id() {
        return cate1Id;
    }

    public void setCate1Id(String cate1Id) {
        this.cate1Id = cate1Id;
    }

    public String getMobileIcon() {
        return mobileIcon;
    }

    public void setMobileIcon(String mobileIcon) {
        this.mobileIcon = mobileIcon;
    }

    public String getMobileIcon2() {
        return mobileIcon2;
    }

    public void setMobileIcon2(String mobileIcon2) {
        this.mobileIcon2 = mobileIcon2;
    }

    @Override
    public String toString() {
        // Prints only the two ids and the raw, undecoded name; the icon fields are left out.
        return "VideoCate2Bean{" +
                ", cate2Id='" + cate2Id + '\'' +
                ", cate2Name='" + cate2Name + '\'' +
                ", catIe1d='" + cate1Id + '\'' +
                '}';
    }
}
