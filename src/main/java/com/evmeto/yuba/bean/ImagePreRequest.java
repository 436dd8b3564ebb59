package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** What the image server needs before an upload: the server address and the form fields to send with the file. */
public class ImagePreRequest implements Serializable {
    @SerializedName("image_server")
    public String imageServer;
    public String token;
    public String key;
    public String policy;
    public String signature;
}
