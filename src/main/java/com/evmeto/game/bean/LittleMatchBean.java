package com.evmeto.game.bean;

/**
 * An IM invite to a 1v1 little game: who invited, their avatar, and whether it came from outside the game hall.
 */
public class LittleMatchBean {
    private String mInvitedUid;
    private String mImageUri;
    private boolean mOutside;

    public String getmInvitedUid() {
        return mInvitedUid;
    }

    public void setmInvitedUid(String mInvitedUid) {
        this.mInvitedUid = mInvitedUid;
    }

    public String getmImageUri() {
        return mImageUri;
    }

    public void setmImageUri(String mImageUri) {
        this.mImageUri = mImageUri;
    }

    public boolean ismOutside() {
        return mOutside;
    }

    public void setmOutside(boolean mOutside) {
        this.mOutside = mOutside;
    }
}
