/*
 * Holds one RUCLP message: a rid string and a list of UserInfoBean entries.
 * MessagePack.parseSupport fills them from the raw key-value map after Response has taken the
 * data.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class SupportBean extends Response implements Serializable {

    public SupportBean() {
        mType = Type.RUCLP;
    }

    public SupportBean(HashMap<String, String> data) {
        super(data);
        mType = Type.RUCLP;
        MessagePack.parseSupport(this, data);
    }
    private String rid;
    private ArrayList<UserInfoBean> mUserInfoBeans;

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until a setter runs.
     */
    public ArrayList<UserInfoBean> getmUserInfoBeans() {
        return mUserInfoBeans;
    }

    public void setmUserInfoBeans(ArrayList<UserInfoBean> mUserInfoBeans) {
        this.mUserInfoBeans = mUserInfoBeans;
    }
}
