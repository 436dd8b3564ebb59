/*
 * Carries a column's six string fields and can be moved between components by Java serialization
 * or as a Parcelable. The parcel constructor reads the strings in exactly the order writeToParcel
 * writes them. CREATOR is the entry point Android uses to rebuild a Column from a parcel.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * A column (first-level tab) of the live home: its category id, name, short name, whether it
 * has a nearby tab, and its level ("1" first, "2" second).
 */
public class Column implements Serializable, android.os.Parcelable {

    private String cate_id;
    private String cate_name;
    private String short_name;
    private String push_nearby;
    private String level;
    private String tabId;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getPush_nearby() {
        return push_nearby;
    }

    public void setPush_nearby(String push_nearby) {
        this.push_nearby = push_nearby;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }


    /**
     * Leaves every field null until the setters fill it.
     */
    public Column() {
    }

    /**
     * The read order must match writeToParcel one to one. A field added in one place but not the
     * other shifts every later string into the wrong field.
     */
    protected Column(android.os.Parcel in) {
        cate_id = in.readString();
        cate_name = in.readString();
        short_name = in.readString();
        push_nearby = in.readString();
        level = in.readString();
        tabId = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Null fields are written as null strings and come back null through readString.
        dest.writeString(cate_id);
        dest.writeString(cate_name);
        dest.writeString(short_name);
        dest.writeString(push_nearby);
        dest.writeString(level);
        dest.writeString(tabId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android requires this public static field to unmarshal a Parcelable; without it, reading a
     * Column from a parcel fails.
     */
    public static final Creator<Column> CREATOR = new Creator<Column>() {
        @Override
        public Column createFromParcel(android.os.Parcel in) {
            return new Column(in);
        }

        @Override
        public Column[] newArray(int size) {
            // Supplies typed arrays for parcels holding several Columns; the entries start null.
            return new Column[size];
        }
    };
}
