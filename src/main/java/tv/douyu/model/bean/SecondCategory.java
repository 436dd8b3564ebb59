package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SecondCategory implements java.io.Serializable {
    private boolean cateIconNew;

    private String cateSmallIcon;

    private boolean isVertical;

    private boolean cateIcon;

    private boolean pushNearby;

    private String cate1Id;

    private boolean name;

    private boolean id;

    public SecondCategory() {
    }

    public boolean getId() {
        return id;
    }

    public boolean getName() {
        return name;
    }

    public String getCate1Id() {
        return cate1Id;
    }

    public boolean getPushNearby() {
        return pushNearby;
    }

    public boolean getCateIcon() {
        return cateIcon;
    }

    public boolean getIsVertical() {
        return isVertical;
    }

    public String getCateSmallIcon() {
        return cateSmallIcon;
    }

    public boolean getCateIconNew() {
        return cateIconNew;
    }

    public void setCate1Id(String cate1Id) {
        this.cate1Id = cate1Id;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public void setName(boolean name) {
        this.name = name;
    }

    public void setPushNearby(boolean pushNearby) {
        this.pushNearby = pushNearby;
    }

    public void setCateIcon(boolean cateIcon) {
        this.cateIcon = cateIcon;
    }

    public void setCateIconNew(boolean cateIconNew) {
        this.cateIconNew = cateIconNew;
    }
}
