package tv.douyu.model.bean;

/**
 * Not Serializable and carries no JSON key mapping, unlike the beans around it.
 */
public class UserIdentity {
    /**
     * 主身份
     */
    private String primaryIdentity;
    /**
     * 副身份
     */
    private String secondaryIdentity;

    public String getPrimaryIdentity() {
        return primaryIdentity;
    }

    public void setPrimaryIdentity(String primaryIdentity) {
        this.primaryIdentity = primaryIdentity;
    }

    public String getSecondaryIdentity() {
        return secondaryIdentity;
    }

    public void setSecondaryIdentity(String secondaryIdentity) {
        this.secondaryIdentity = secondaryIdentity;
    }

    /**
     * Each check puts the literal first, so a null identity gives false instead of throwing.
     */
    public boolean isPrimaryFive() {
        return "5".equals(primaryIdentity);
    }

    public boolean isSecondaryTwoOrFour() {
        return "2".equals(secondaryIdentity) || "4".equals(secondaryIdentity);
    }

    public boolean isSecondaryFive() {
        return "5".equals(secondaryIdentity);
    }
}
