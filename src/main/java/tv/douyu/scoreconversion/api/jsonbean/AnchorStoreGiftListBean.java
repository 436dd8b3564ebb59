/*
 * Holds one page of an anchor store's gifts, filled by fastjson from the keys "list" and
 * "next_offset". Each AnchorStoreGift carries its picture link, name, price, type and its
 * remaining and total counts. All of these are the raw strings sent, so callers parse any number
 * themselves and must handle null for a missing key.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/** A page of the gifts in an anchor's points store. */
public class AnchorStoreGiftListBean implements Serializable {
    @JSONField(name = "list")
    private List<AnchorStoreGift> list;
    /**
     * The cursor for the following page is kept as the raw string.
     */
    @JSONField(name = "next_offset")
    private String nextOffset;

    public List<AnchorStoreGift> getList() {
        return list;
    }

    public void setList(List<AnchorStoreGift> list) {
        this.list = list;
    }

    public String getNextOffset() {
        return nextOffset;
    }

    public void setNextOffset(String nextOffset) {
        this.nextOffset = nextOffset;
    }

    /**
     * remain_count and total_count both need parsing before they can be compared, for example "3"
     * against "10".
     */
    public static class AnchorStoreGift implements Serializable {
        @JSONField(name = "image_src")
        private String imageSrc;
        @JSONField(name = "name")
        private String name;
        /**
         * The price is a string, so arithmetic on it needs a parse first, and that parse fails on
         * null or non-numeric text.
         */
        @JSONField(name = "price")
        private String price;
        @JSONField(name = "remain_count")
        private String remainCount;
        @JSONField(name = "total_count")
        private String totalCount;
        @JSONField(name = "type")
        private String type;

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRemainCount() {
            return remainCount;
        }

        public void setRemainCount(String remainCount) {
            this.remainCount = remainCount;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

}
