package com.evmeto.game.bean;

/**
 * A player of a 1v1 little game as the screens show them: uid, name, avatar, sex (1 or 2), and
 * whether their mic and speaker are on and whether they left.
 */
public class LittleUserViewModel {
    private String mUid;
    private String mUserName;
    private String mUserAvatar;
    private int mSex;
    private boolean micOn;
    private boolean speakerOn = true;
    private boolean leave;

    /** Takes uid, name, avatar and sex from the server's user info; returns this. */
    public LittleUserViewModel convertLittleUser(CenterPBProto.UserInfo info) {
        if (info != null) {
            mUid = info.getUid();
            mUserName = info.getNickname();
            mUserAvatar = info.getAvatar();
            mSex = info.getSex();
        }
        return this;
    }

    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserAvatar() {
        return mUserAvatar;
    }

    public void setmUserAvatar(String mUserAvatar) {
        this.mUserAvatar = mUserAvatar;
    }

    public int getmSex() {
        return mSex;
    }

    public void setmSex(int mSex) {
        this.mSex = mSex;
    }

    public boolean isMicOn() {
        return micOn;
    }

    public void setMicOn(boolean micOn) {
        this.micOn = micOn;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    public boolean isLeave() {
        return leave;
    }

    public void setLeave(boolean leave) {
        this.leave = leave;
    }
}
