/*
 * Holds one first-level category parsed by fastjson: its id, its name, a count of second-level
 * entries and the list of those entries as ReconmmendChildCateBean objects.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类页面  逻辑层 <br/>
 * 多 type 直播数据源 , 次层 bean ，该 bean 包含 ArrayList<ReconmmendChildCateBean>
 */
public class AllTypeCateChildBean implements Serializable{


    @JSONField(name = "cate1_id")
    private String cate1Id;
    @JSONField(name = "cate_name")
    private String cateName;
    /**
     * The count arrives as its own string field, and nothing here ties it to the size of
     * cate2List, so the two can differ.
     */
    @JSONField(name = "cate2_count")
    private String cate2Count;
    /**
     * No default is set, so without the cate2_list key this list stays null.
     */
    @JSONField(name = "cate2_list")
    private ArrayList<ReconmmendChildCateBean> cate2List;

    public String getCate1Id() {
        return cate1Id;
    }

    public void setCate1Id(String cate1Id) {
        this.cate1Id = cate1Id;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCate2Count() {
        return cate2Count;
    }

    public void setCate2Count(String cate2Count) {
        this.cate2Count = cate2Count;
    }

    public ArrayList<ReconmmendChildCateBean> getCate2List() {
        return cate2List;
    }

    public void setCate2List(ArrayList<ReconmmendChildCateBean> cate2List) {
        this.cate2List = cate2List;
    }
}
