/*
 * Carries the home-page category setup that fastjson reads: top categories, second-level category
 * lists, inserted and backfill second categories, and one comma-joined string of second-category
 * ids. Only getAllCate2Ids does work, turning that string into a new list on each call.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomHomeConfig implements Serializable {
    @JSONField(name = "znl_data")
    private List<SecondCategory> insertSecondCates;// 插入的二级分区
    @JSONField(name = "cate1_list")
    private List<TopCategory> topCategoryList;
    @JSONField(name = "cate2_id_all")
    private String allCate2Ids;
    @JSONField(name = "cate2_list")
    private List<SecondCategory> secondCategoryList;
    /**
     * Starts as an empty list, so a response without cate2_list_d leaves callers an empty list;
     * the other lists have no default and may be null.
     */
    @JSONField(name = "cate2_list_d")
    private List<SecondCategory> replenishSecondCategoryList = new ArrayList<>();// 补位的二级分区

    public List<TopCategory> getTopCategoryList() {
        return topCategoryList;
    }

    public void setTopCategoryList(List<TopCategory> topCategoryList) {
        this.topCategoryList = topCategoryList;
    }

    public List<SecondCategory> getSecondCategoryList() {
        return secondCategoryList;
    }

    public void setSecondCategoryList(List<SecondCategory> secondCategoryList) {
        this.secondCategoryList = secondCategoryList;
    }

    public List<SecondCategory> getReplenishSecondCategoryList() {
        return replenishSecondCategoryList;
    }

    public void setReplenishSecondCategoryList(List<SecondCategory> replenishSecondCategoryList) {
        this.replenishSecondCategoryList = replenishSecondCategoryList;
    }

    /**
     * Splits on commas without trimming: "1, 2" gives "1" and " 2", ",1" gives an empty first id,
     * and "1,2," gives two ids because split drops trailing empties; null or empty yields an empty
     * list.
     */
    public List<String> getAllCate2Ids() {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(allCate2Ids)) {
            String[] ids = allCate2Ids.split(",");
            for (String id : ids) {
                list.add(id);
            }
        }
        return list;
    }

    public void setAllCate2Ids(String allCate2Ids) {
        this.allCate2Ids = allCate2Ids;
    }

    public List<SecondCategory> getInsertSecondCates() {
        return insertSecondCates;
    }

    public void setInsertSecondCates(List<SecondCategory> insertSecondCates) {
        this.insertSecondCates = insertSecondCates;
    }
}
