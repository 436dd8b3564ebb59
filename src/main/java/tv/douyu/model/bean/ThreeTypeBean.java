/*
 * Carries an id and a name, both strings, and can be passed between Android components as a
 * Parcelable as well as serialized.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class ThreeTypeBean implements java.io.Serializable, android.os.Parcelable {
    public static final Creator<ThreeTypeBean> CREATOR = new Creator<ThreeTypeBean>() {
        @Override
        public ThreeTypeBean createFromParcel(android.os.Parcel in) {
            // Builds the bean through the no-argument constructor and fills the fields directly,
            // reading the strings in the order writeToParcel wrote them; if either order changes,
            // id and name come back swapped.
            ThreeTypeBean bean = new ThreeTypeBean();
            bean.id = in.readString();
            bean.name = in.readString();
            return bean;
        }

        @Override
        public ThreeTypeBean[] newArray(int size) {
            return new ThreeTypeBean[size];
        }
    };

    private String id;

    private String name;

    public ThreeTypeBean() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcelled content is two strings and holds no file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
