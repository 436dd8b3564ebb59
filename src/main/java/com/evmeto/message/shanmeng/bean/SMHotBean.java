package com.evmeto.message.shanmeng.bean;

import java.util.List;

/**
 * Answer of the hot-GIF list: meta (status 200 on success) and the GIFs, each with the same
 * fields as a search result.
 */
public class SMHotBean {
    private SMSearchBean.MetaEntity meta;
    private List<DataEntity> data;

    public SMSearchBean.MetaEntity getMeta() {
        return meta;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity extends SMSearchBean.DataEntity {
    }
}
