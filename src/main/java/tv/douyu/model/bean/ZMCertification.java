/*
 * Holds two public strings, bizNo and certifyUrl, filled by fastjson from the JSON keys of the
 * same names.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ZMCertification implements Serializable {
    /**业务流水号 ;*/
    @JSONField(name = "bizNo")
    public String bizNo;

    /**芝麻认证的url;*/
    @JSONField(name = "certifyUrl")
    public String certifyUrl;

}
