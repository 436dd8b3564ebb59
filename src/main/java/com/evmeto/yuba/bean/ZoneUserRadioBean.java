/*
 * Pairs an album list with a count that is stored as given, so the count need not match the list's
 * size.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** The radio row: the albums and their total count. */
public class ZoneUserRadioBean implements Serializable {
    public ArrayList<ZoneUserBean.Audio> data;
    public int count;

    public ZoneUserRadioBean(ArrayList<ZoneUserBean.Audio> data, int count) {
        // A null list becomes an empty one, so readers can iterate data without checking for null.
        this.data = data == null ? new ArrayList<ZoneUserBean.Audio>() : data;
        this.count = count;
    }
}
