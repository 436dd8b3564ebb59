/*
 * Wraps a confession-send result message and turns its result code into a user-facing message.
 * getResult looks up the "result" value in a fixed table; for example "290" gives the cooldown
 * text. A code not in the table gives null. getPid returns the raw "pid" value.
 */
package tv.douyu.business.maylove.model;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;

import java.util.HashMap;

import tv.douyu.business.businessframework.pendant.base.BaseMainSetBean;

public class CfhresEvent extends BaseMainSetBean {

    /**
     * Static table filled once when the class loads; several codes share the same network-error
     * text.
     */
    private static HashMap<String, String> codes = new HashMap<>(10);

    static {
        codes.put("0", "您的告白已发送成功");
        codes.put("281", "网络异常,请稍后重试");
        codes.put("266", "很抱歉,您已被全站禁言,无法发送告白,请联系客服");
        codes.put("214", "您有告白正在审核中,请稍后再试");
        codes.put("217", "网络异常,请稍后重试");
        codes.put("290", "CD时间未到");
        codes.put("285", "网络异常,请稍后重试");
        codes.put("356", "告白卡内容包含敏感词,请重新使用!");
        codes.put("263", "网络异常,请稍后重试");
        codes.put("220", "告白未通过审核,请检查是否涉及违规内容");
        codes.put("222", "告白审核通过后将自动发送");
    }

    public CfhresEvent(String c_msg, BusinessBaseTypeBean bean) {
        super(c_msg, bean);
    }

    public String getPid() {
        return getValue(Key.PID_KEY);
    }

    public String getResult() {
        return codes.get(getValue(Key.RESULT_KEY));
    }



    public static class Key {
        public static final String PID_KEY = "pid";
        public static final String RESULT_KEY = "result";
    }
}
