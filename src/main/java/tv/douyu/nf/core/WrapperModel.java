package tv.douyu.nf.core;

/**
 * One row of a multi-type list: the view type and the bean shown in it (a Room for type 1, an
 * advertise for type 2, a slider for type 3...).
 */
public class WrapperModel {

    private int type;
    private Object object;

    public WrapperModel() {
    }

    public WrapperModel(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "WrapperModel{type=" + type + ", object=" + object + '}';
    }
}
