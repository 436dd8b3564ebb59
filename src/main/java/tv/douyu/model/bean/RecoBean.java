/*
 * Represents one recommended item parsed from JSON, with an id, picture URL, title, a nested room
 * as LiveBean, and three source-tracking strings. The id, picture URL and title pass through
 * DYStrUtils.decode in their setters; positionForBigData is separate from the JSON mapping and
 * defaults to 0.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYStrUtils;

import java.io.Serializable;

public class RecoBean implements Serializable {
    @JSONField(name = "id")
    private String id = null;
    @JSONField(name = "pic_url")
    private String src = null;
    @JSONField(name = "title")
    private String name = null;

    /**
     * Filled from the nested "room" object.
     */
    @JSONField(name = "room")
    private LiveBean liveBean;

    /**
     * No JSONField annotation; starts at 0 and changes only through setPositionForBigData.
     */
    private int positionForBigData = 0;

    @JSONField(name = "main_id")
    private String mainId;
    @JSONField(name = "oa_source")
    private String oaSource;
    @JSONField(name = "source")
    private String source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Only id, src and name pass through DYStrUtils.decode. fastjson uses these setters during
        // parsing, so parsed values go through it as well. mainId, oaSource and source are stored
        // exactly as given.
        this.id = DYStrUtils.decode(id);
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = DYStrUtils.decode(src);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = DYStrUtils.decode(name);
    }


    public LiveBean getLiveBean() {
        return liveBean;
    }

    public void setLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
    }


    public int getPositionForBigData() {
        return positionForBigData;
    }

    public void setPositionForBigData(int positionForBigData) {
        this.positionForBigData = positionForBigData;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getOaSource() {
        return oaSource;
    }

    public void setOaSource(String oaSource) {
        this.oaSource = oaSource;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Prints only id, src, name and liveBean; positionForBigData, mainId, oaSource and source are
     * left out.
     */
    @Override
    public String toString() {
        return "RecoBean{" +
                "id='" + id + '\'' +
                ", src='" + src + '\'' +
                ", name='" + name + '\'' +
                ", liveBean=" + liveBean +
                '}';
    }
}
