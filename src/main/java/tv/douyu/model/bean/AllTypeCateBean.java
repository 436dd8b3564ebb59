package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类页面 逻辑层 <br/>
 * 多 type 直播数据源 , 顶层 bean ，该 bean 包含  ArrayList<AllTypeCateChildBean>
 */
public class AllTypeCateBean implements Serializable{


    /**
     * Stays null when the response has no cate1_list key. An empty array gives an empty list.
     */
    @JSONField(name = "cate1_list")
    private ArrayList<AllTypeCateChildBean> cate1List;

    public ArrayList<AllTypeCateChildBean> getCate1List() {
        return cate1List;
    }

    public void setCate1List(ArrayList<AllTypeCateChildBean> cate1List) {
        this.cate1List = cate1List;
    }

}
