package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A prize of a lottery post: its name and how many are given. */
public class PostPrizes implements Serializable {
    public String name;
    public int count;
}
