/*
 * Wraps the cate1_list array of a JSON response in a list of nested AnchorLiveFirstCateBean
 * entries. Each entry holds an id and a name, both kept as strings.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCate1ListForLiveBean implements Serializable {

    /**
     * The field is package-private with no default, so the list is null when the key is missing,
     * not empty.
     */
    @JSONField(name = "cate1_list")
    List<AnchorLiveFirstCateBean> cate1_list;

    public List<AnchorLiveFirstCateBean> getCate1_list() {
        return cate1_list;
    }

    public void setCate1_list(List<AnchorLiveFirstCateBean> cate1_list) {
        this.cate1_list = cate1_list;
    }

    @Override
    public String toString() {
        // Prints the list through each element's own toString.
        return "GetCate1ListForLiveBean{" +
                "cate1_list=" + cate1_list +
                '}';
    }

    /**
     * 主播直播的一级分类
     */
    public static class AnchorLiveFirstCateBean implements Serializable {
        /**
         * The id stays a string and is not parsed as a number. Both fields are null when their
         * keys are absent.
         */
        @JSONField(name = "cate1_id")
        String cate1_id;
        @JSONField(name = "cate1_name")
        String cate1_name;


        public String getCate1_id() {
            return cate1_id;
        }

        public void setCate1_id(String cate1_id) {
            this.cate1_id = cate1_id;
        }

        public String getCate1_name() {
            return cate1_name;
        }

        public void setCate1_name(String cate1_name) {
            this.cate1_name = cate1_name;
        }

        @Override
        public String toString() {
            return "AnchorLiveFirstCateBean{" +
                    "cate2_id='" + cate1_id + '\'' +
                    ", cate2_name='" + cate1_name + '\'' +
                    '}';
        }

        public String getShortName(){
            return null;
        }
    }
}
