package com.evmeto.message.shanmeng.bean;

import java.util.List;

/**
 * Answer of the GIF tag list: meta (status 200 on success) and the tags.
 */
public class SMTagsBean {
    private SMSearchBean.MetaEntity meta;
    private List<String> data;

    public SMSearchBean.MetaEntity getMeta() {
        return meta;
    }

    public List<String> getData() {
        return data;
    }
}
