/*
 * Pairs an int type tag with an untyped payload so that mixed items can sit in one collection, and
 * the tag is the only hint for how to cast getData.
 */
package tv.douyu.nf.core.bean;

public class AllCategoryWrapperData {
    /**
     * Set from the constructor's type argument; setType may assign another value.
     */
    private int mType;

    private Object mData;

    public AllCategoryWrapperData(int type, Object data) {
        this.mType = type;
        this.mData = data;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        this.mData = data;
    }

    /**
     * These are the candidate values for mType, but nothing in this class checks that a stored
     * type is one of them.
     */
    public interface AllCategoryType {

        int ALL_CATEGORY_TYPE_FIRST_LEVEL = 1;
        int ALL_CATEGORY_TYPE_SECOND_LEVEL = 2;

    }
}
