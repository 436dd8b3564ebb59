package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** power 1 means the user manages the group. */
public class GroupManagerCheck implements Serializable {
    public int power;
}
