package tv.douyu.nf.core.bean.mz;

import java.io.Serializable;

/**
 * The first-level category a list page shows: whether it has a nearby tab, its id, its name, and
 * whether the page is the audio FM page.
 */
public class MZFirstLevelBean implements Serializable {

    private String pushNearby;
    private String cateId;
    private String name;
    private boolean audioFmPage;

    public MZFirstLevelBean() {
    }

    public MZFirstLevelBean(String pushNearby, String cateId, String name) {
        this.pushNearby = pushNearby;
        this.cateId = cateId;
        this.name = name;
    }

    public String getPushNearby() {
        return pushNearby;
    }

    public void setPushNearby(String pushNearby) {
        this.pushNearby = pushNearby;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAudioFmPage(boolean audioFmPage) {
        this.audioFmPage = audioFmPage;
    }

    public boolean isAudioFmPage() {
        return audioFmPage;
    }

}
