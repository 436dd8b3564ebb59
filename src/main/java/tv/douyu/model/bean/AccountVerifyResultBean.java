/*
 * Holds the account-verification result that fastjson fills from the keys named in each JSONField
 * annotation, exposed through plain getters and setters. The static string codes carry the
 * meanings listed in the existing comments, for the values of validateType and isForeign.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AccountVerifyResultBean implements Serializable{

    public static String TYPE_GEETEST = "1"; // 极验验证
    public static String TYPE_MSG_CODE = "2"; // 短信验证
    public static String TYPE_SEND_MSG = "3"; // P&P专用验证码
    public static String TYPE_NONE = "4"; // 国际版不需要验证码

    /**
     * Shares the value "1" with TYPE_GEETEST, so a "1" only means something next to the field it
     * was read from: isForeign here, validateType for the verification codes above.
     */
    public static String TYPE_FOREIGN = "1"; // 1为国际账户

    @JSONField(name = "code")
    String code;
    @JSONField(name = "douyu_phone")
    String douyuPhone;
    @JSONField(name = "is_foreign")
    String isForeign; //1为国际账户
    @JSONField(name = "phone")
    String phone;
    @JSONField(name = "validate_str")
    String validateStr; //验证字段，国际账号是邮箱地址，普通账号是半加密的手机号
    @JSONField(name = "validate_type")
    String validateType;

    public String getValidateType() {
        return validateType;
    }

    public void setValidateType(String validateType) {
        this.validateType = validateType;
    }

    public String getValidateStr() {
        return validateStr;
    }

    public void setValidateStr(String validateStr) {
        this.validateStr = validateStr;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDouyuPhone() {
        return douyuPhone;
    }

    public void setDouyuPhone(String douyuPhone) {
        this.douyuPhone = douyuPhone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsForeign() {
        return isForeign;
    }

    public void setIsForeign(String isForeign) {
        this.isForeign = isForeign;
    }
}
