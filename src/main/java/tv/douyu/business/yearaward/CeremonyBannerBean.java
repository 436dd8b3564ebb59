package tv.douyu.business.yearaward;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * The year-award ceremony banner from the PHP config (cached under KEY): its picture and link.
 */
public class CeremonyBannerBean implements Serializable {

    @JSONField(name = "pic2")
    private String pic2;
    @JSONField(name = "jumpUrl")
    private String jumpUrl;

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /** Key of the banner in the PHP config cache. */
    public static final String KEY = "ceremony_banner";

}
