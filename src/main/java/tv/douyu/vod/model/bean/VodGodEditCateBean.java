/*
 * Serializable category record; fastjson maps id, name and type from same-named JSON keys, and
 * tag2id carries no annotation. RECOMMEND_ID and the two type constants are fixed string codes.
 */
package tv.douyu.vod.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VodGodEditCateBean implements Serializable {
    public static final String RECOMMEND_ID = "0";
    public static final String GOLD_CATE_TYPE_LEVER1 = "1";
    public static final String GOLD_CATE_TYPE_LEVER2 = "2";
    @JSONField(name = "id")
    public String id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "type")
    public String type;
    public String tag2id;
}
