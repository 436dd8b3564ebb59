/*
 * Wraps the cate2_list array of a JSON response in a list of nested AnchorLiveSecondCateBean
 * entries, each holding a second-level id and name as strings.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCate2ListForLiveBean implements Serializable {
    /**
     * The list has no default and is null, not empty, when the key is missing.
     */
    @JSONField(name = "cate2_list")
    List<AnchorLiveSecondCateBean> cate2_list;

    public List<AnchorLiveSecondCateBean> getCate2_list() {
        return cate2_list;
    }

    public void setCate2_list(List<AnchorLiveSecondCateBean> cate2_list) {
        this.cate2_list = cate2_list;
    }

    @Override
    public String toString() {
        return "GetCate1ListForLiveBean{" +
                "cate2_list=" + cate2_list +
                '}';
    }

    /**
     * Declared static, so entries can be created without an outer instance. Both fields stay null
     * when their keys are absent.
     */
    public static class AnchorLiveSecondCateBean implements Serializable {
        @JSONField(name = "cate2_id")
        String cate2_id;
        @JSONField(name = "cate2_name")
        String cate2_name;


        public String getCate2_id() {
            return cate2_id;
        }

        public void setCate2_id(String cate2_id) {
            this.cate2_id = cate2_id;
        }

        public String getCate2_name() {
            return cate2_name;
        }

        public void setCate2_name(String cate2_name) {
            this.cate2_name = cate2_name;
        }

        @Override
        public String toString() {
            return "AnchorLiveFirstCateBean{" +
                    "cate2_id='" + cate2_id + '\'' +
                    ", cate2_name='" + cate2_name + '\'' +
                    '}';
        }


    }
}
