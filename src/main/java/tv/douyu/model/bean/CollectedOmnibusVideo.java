/*
 * Holds a set of collected omnibus entries read from JSON. count is stored as a string, and list
 * holds one VideoFeaturedListItemBean per entry. Nothing here ties count to the size of list, and
 * getList and setList hand over the same list object, not a copy.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CollectedOmnibusVideo implements Serializable {

    /**
     * count stays a string, and callers that need a number must parse it; it may differ from the
     * size of list.
     */
    @JSONField(name = "count")
    String count;
    @JSONField(name = "list")
    List<VideoFeaturedListItemBean> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<VideoFeaturedListItemBean> getList() {
        return list;
    }

    public void setList(List<VideoFeaturedListItemBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CollectedOmnibusVideo{" +
                "count='" + count + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * One omnibus entry. The field names keep the underscore spelling of their JSON keys, so the
     * getters and setters use it as well, as in getOmnibus_id.
     */
    public static class VideoFeaturedListItemBean implements Serializable{
        @JSONField(name = "cid1")
        String cid1;
        @JSONField(name = "cid2")
        String cid2;
        @JSONField(name = "omnibus_title")
        String omnibus_title;
        @JSONField(name = "omnibus_content")
        String omnibus_content;
        @JSONField(name = "omnibus_id")
        String omnibus_id;
        @JSONField(name = "omnibus_cover")
        String omnibus_cover;

        public String getOmnibus_id() {
            return omnibus_id;
        }

        public void setOmnibus_id(String omnibus_id) {
            this.omnibus_id = omnibus_id;
        }

        public String getCid1() {
            return cid1;
        }

        public void setCid1(String cid1) {
            this.cid1 = cid1;
        }

        public String getCid2() {
            return cid2;
        }

        public void setCid2(String cid2) {
            this.cid2 = cid2;
        }

        public String getOmnibus_title() {
            return omnibus_title;
        }

        public void setOmnibus_title(String omnibus_title) {
            this.omnibus_title = omnibus_title;
        }

        public String getOmnibus_content() {
            return omnibus_content;
        }

        public void setOmnibus_content(String omnibus_content) {
            this.omnibus_content = omnibus_content;
        }

        public String getOmnibus_cover() {
            return omnibus_cover;
        }

        public void setOmnibus_cover(String omnibus_cover) {
            this.omnibus_cover = omnibus_cover;
        }

        @Override
        public String toString() {
            // The label is the outer class name, so an item logged on its own reads as
            // CollectedOmnibusVideo{ followed by the item fields.
            return "CollectedOmnibusVideo{" +
                    "omnibus_id='" + omnibus_id + '\'' +
                    ", cid1='" + cid1 + '\'' +
                    ", cid2='" + cid2 + '\'' +
                    ", omnibus_title='" + omnibus_title + '\'' +
                    ", omnibus_content='" + omnibus_content + '\'' +
                    ", omnibus_cover='" + omnibus_cover + '\'' +
                    '}';
        }
    }
}
