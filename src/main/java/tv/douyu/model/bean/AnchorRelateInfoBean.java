/*
 * Groups three parts of an anchor's data: the Access flags, the LevelInfoBean level data and the
 * UserInfoBean profile, each a nested serializable class with plain getters and setters. Each part
 * starts null and stays so until its setter runs, so a reader checks it before use. Counts,
 * levels, experience and progress are kept as strings, and any numeric use needs parsing by the
 * caller.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AnchorRelateInfoBean implements java.io.Serializable {
    private Access access;

    private LevelInfoBean levelInfoBean;

    private UserInfoBean userInfoBean;

    public AnchorRelateInfoBean() {
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public LevelInfoBean getLevelInfoBean() {
        return levelInfoBean;
    }

    public void setLevelInfoBean(LevelInfoBean levelInfoBean) {
        this.levelInfoBean = levelInfoBean;
    }

    public Access getAccess() {
        return access;
    }

    public void setAccess(Access access) {
        this.access = access;
    }

    /**
     * The anchor: room, name, avatar, follower count and weight.
     */
    public static class UserInfoBean implements java.io.Serializable {
        /**
         * The room id is a string, so it passes on as given with no numeric check.
         */
        private String roomId;
        private String nickName;
        private String avatarUrl;
        /**
         * The follower count and weight are raw strings and are shown or parsed by callers, not
         * here.
         */
        private String follow;
        private String weight;

        public String getRoomId() { return roomId; }
        public void setRoomId(String roomId) { this.roomId = roomId; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getAvatarUrl() { return avatarUrl; }
        public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
        public String getFollow() { return follow; }
        public void setFollow(String follow) { this.follow = follow; }
        public String getWeight() { return weight; }
        public void setWeight(String weight) { this.weight = weight; }
    }

    /**
     * The anchor level: icon, level, experience toward the next level and its progress (0 to 1).
     */
    public static class LevelInfoBean implements java.io.Serializable {
        private String levelIcon;
        /**
         * level and nextLevel are separate strings, and nextLevel is not computed from level.
         */
        private String level;
        private String nextLevel;
        /**
         * The class stores exp and upgradeExp as given; it does not derive progress from them, so
         * the three can disagree if only some are set.
         */
        private String exp;
        private String upgradeExp;
        private String progress;

        public String getLevelIcon() { return levelIcon; }
        public void setLevelIcon(String levelIcon) { this.levelIcon = levelIcon; }
        public String getLevel() { return level; }
        public void setLevel(String level) { this.level = level; }
        public String getNextLevel() { return nextLevel; }
        public void setNextLevel(String nextLevel) { this.nextLevel = nextLevel; }
        public String getExp() { return exp; }
        public void setExp(String exp) { this.exp = exp; }
        public String getUpgradeExp() { return upgradeExp; }
        public void setUpgradeExp(String upgradeExp) { this.upgradeExp = upgradeExp; }
        public String getProgress() { return progress; }
        public void setProgress(String progress) { this.progress = progress; }
    }

    /**
     * What the anchor may use: the moment helper and the anchor video entry.
     */
    public static class Access implements java.io.Serializable {
        /**
         * Both flags are primitives that default to false until a setter or parser sets them.
         */
        private boolean isMomentHelp;
        private boolean showAnchorVideoExit;

        /**
         * The getter keeps "Is" inside its name, so getter-based property naming yields
         * isMomentHelp here, while isShowAnchorVideoExit below yields showAnchorVideoExit.
         */
        public boolean getIsMomentHelp() { return isMomentHelp; }
        public void setIsMomentHelp(boolean isMomentHelp) { this.isMomentHelp = isMomentHelp; }
        public boolean isShowAnchorVideoExit() { return showAnchorVideoExit; }
        public void setShowAnchorVideoExit(boolean showAnchorVideoExit) { this.showAnchorVideoExit = showAnchorVideoExit; }
    }
}
