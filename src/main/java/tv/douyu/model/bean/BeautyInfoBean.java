/*
 * Holds two public category ids that fastjson reads from the keys yz1 and yz2.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 颜值信息bean
 */
public class BeautyInfoBean implements Serializable{
    @JSONField(name = "yz1")
    public String cateId1;
    @JSONField(name = "yz2")
    public String cateId2;

}
