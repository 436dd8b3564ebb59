/*
 * Holds one video of a tab as eleven string fields with plain accessors and no logic. Its names
 * are camel case, such as videoPic and viewNum, and every field reads null until set. Nothing here
 * parses, formats or checks any value.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * A video of a second-level video tab.
 */
public class SecondLevelTabVideoInfo implements Serializable {

    private String id;
    /**
     * Stored as a String separate from id. The code does not tie the two together, so either can
     * be set without the other.
     */
    private String hasId;
    private String title;
    private String author;
    private String videoPic;
    /**
     * Duration and view count are kept as text. No unit or number format is fixed here, so a
     * reader that needs numbers must parse them and handle values that are not numeric.
     */
    private String videoDuration;
    private String viewNum;
    private String tagName;
    /**
     * rankType, recomType and rankPos are strings, whereas Room keeps ranktype and recomType as
     * ints. Copying between the two needs conversion, for example Integer.parseInt("2") to get 2.
     */
    private String rankType;
    private String recomType;
    private String rankPos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHasId() {
        return hasId;
    }

    public void setHasId(String hasId) {
        this.hasId = hasId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getRankPos() {
        return rankPos;
    }

    public void setRankPos(String rankPos) {
        this.rankPos = rankPos;
    }

}
