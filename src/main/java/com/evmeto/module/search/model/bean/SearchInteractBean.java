package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A keyword that opens an interactive route instead of results: finished and status "1" make it
 * valid; indexPath is the route.
 */
public class SearchInteractBean implements Serializable {
    public String kw;
    public String indexPath;
    public boolean finished;
    public String status;
}
