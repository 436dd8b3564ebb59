package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** The image server answer: error_code 0 with base_url and uri gives the url base_url + uri. */
public class ImageServerResult implements Serializable {
    @SerializedName("error_code")
    public int errorCode;
    @SerializedName("base_url")
    public String baseUrl;
    public String uri;
}
