/*
 * Describes a second-level category with an id, a name, the cate1 id it belongs to, three icon
 * strings, a vertical flag and a pushNearby value. Equality depends only on id. Lists, sets and
 * maps therefore treat two instances with the same id as equal, even when their other fields
 * differ.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SecondCategory implements java.io.Serializable {
    private String cateIconNew;

    private String cateSmallIcon;

    private String isVertical;

    private String cateIcon;

    private String pushNearby;

    private String cate1Id;

    private String name;

    private String id;

    public SecondCategory() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCate1Id() {
        return cate1Id;
    }

    public String getPushNearby() {
        return pushNearby;
    }

    public String getCateIcon() {
        return cateIcon;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getCateSmallIcon() {
        return cateSmallIcon;
    }

    public String getCateIconNew() {
        return cateIconNew;
    }

    public void setCate1Id(String cate1Id) {
        this.cate1Id = cate1Id;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPushNearby(String pushNearby) {
        this.pushNearby = pushNearby;
    }

    public void setCateIcon(String cateIcon) {
        this.cateIcon = cateIcon;
    }

    public void setCateIconNew(String cateIconNew) {
        this.cateIconNew = cateIconNew;
    }

    /** Two categories are the same when their ids are. */
    @Override
    public boolean equals(Object o) {
        // TextUtils.equals is true when both ids are null or both are equal strings, so two
        // categories with null ids count as equal. A null argument, or one that is not a
        // SecondCategory, gives false through instanceof.
        return o instanceof SecondCategory && android.text.TextUtils.equals(id, ((SecondCategory) o).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and a null id hashes to 0. Changing the
        // id after the object is in a HashSet or HashMap leaves it under its old hash, so later
        // lookups miss it.
        return id == null ? 0 : id.hashCode();
    }

    public void setCateSmallIcon(String cateSmallIcon) {
        this.cateSmallIcon = cateSmallIcon;
    }

    public void setId(String id) {
        this.id = id;
    }
}
