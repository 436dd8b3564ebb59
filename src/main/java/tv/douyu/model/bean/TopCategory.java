/*
 * Holds a category's name and id as strings and a recommendType flag.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class TopCategory implements java.io.Serializable {
    private String name;

    private String id;

    /**
     * Primitive boolean, so it reads false until setRecommendType is called; a null can never be
     * stored here.
     */
    private boolean recommendType;

    public TopCategory() {
    }

    public void putSerializable(java.io.Serializable serializable) {
    }

    public boolean isRecommendType() {
        return recommendType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecommendType(boolean recommendType) {
        this.recommendType = recommendType;
    }
}
