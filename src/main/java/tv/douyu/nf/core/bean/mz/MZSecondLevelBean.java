package tv.douyu.nf.core.bean.mz;

import java.io.Serializable;

/**
 * The second-level category a list page shows: whether it has a nearby tab, its tag id and name,
 * whether its rooms are vertical (face-score style), and whether the page is the audio FM page.
 */
public class MZSecondLevelBean implements Serializable {

    private String pushNearby;
    private String tagId;
    private String name;
    private boolean vertical;
    private boolean audioFmPage;

    public MZSecondLevelBean() {
    }

    public MZSecondLevelBean(String pushNearby, String tagId, String name, boolean vertical) {
        this.pushNearby = pushNearby;
        this.tagId = tagId;
        this.name = name;
        this.vertical = vertical;
    }

    public String getPushNearby() {
        return pushNearby;
    }

    public void setPushNearby(String pushNearby) {
        this.pushNearby = pushNearby;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setAudioFmPage(boolean audioFmPage) {
        this.audioFmPage = audioFmPage;
    }

    public boolean isVertical() {
        return vertical;
    }

    public boolean isAudioFmPage() {
        return audioFmPage;
    }

}
