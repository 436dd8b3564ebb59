package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** An advert row in the live-room list, wrapping the advert it shows. */
public class BaseAdvertBean implements Serializable {
    public BasePostNews.Advert data;

    public BaseAdvertBean(BasePostNews.Advert data) {
        this.data = data;
    }
}
