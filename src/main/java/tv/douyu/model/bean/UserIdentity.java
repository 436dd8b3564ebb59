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

    /**
     * The super admin (primary "5") and the anchor (secondary "5") see hidden nobles decoded.
     */
    public boolean isHideModel() {
        return isPrimaryFive() || isSecondaryFive();
    }

    public boolean isSuperAdmin() {
        return isPrimaryFive();
    }

    public boolean isRoomAdmin() {
        return isSecondaryTwoOrFour();
    }

    public boolean isAnchor() {
        return isSecondaryFive();
    }

    /**
     * The viewer's platform group (pg), handed to the vip dialog to decide what it may do.
     */
    public String getOwnerId() {
        return primaryIdentity;
    }

    /**
     * The viewer's room group (rg).
     */
    public String getAdminId() {
        return secondaryIdentity;
    }
}
