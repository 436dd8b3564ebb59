package tv.douyu.view.eventbus;

/**
 * A user was made admin (group 4) or unmade (group 1).
 */
public class SetAdminEvrnt {
    public String uid;
    public int group;

    public SetAdminEvrnt(String uid, int group) {
        this.uid = uid;
        this.group = group;
    }

    public String getUid() {
        return uid;
    }

    public int getGroup() {
        return group;
    }
}
