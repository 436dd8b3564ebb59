/*
 * Builds draft keys by prefixing the logged-in user's uid, so drafts of different users with the
 * same task id or extras do not collide. A lazily created singleton provides both methods.
 */
package com.evmeto.yuba.service.draft;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.yuba.data.LoginUserManager;

public class DraftUnique {
    private DraftUnique(){}
    private static DraftUnique mInstance;
    public static DraftUnique getInstance(){
        if(mInstance == null)
            mInstance = new DraftUnique();
        return mInstance;
    }

    public String getDefaultUnique(Context context, String ... extras){
        String uid = LoginUserManager.getInstance().getUid();
        StringBuilder stringBuilder = new StringBuilder();
        // A null uid is appended as the text "null" here, whereas getVideoTaskUnique uses ""
        // instead; for example, uid "7" with extras "a" and "b" gives "7ab".
        stringBuilder.append(uid);
        for(String extra : extras){
            stringBuilder.append(extra);
        }
        return stringBuilder.toString();
    }

    public String getVideoTaskUnique(String taskId) {
        String uid = LoginUserManager.getInstance().getUid();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(TextUtils.isEmpty(uid) ? "" : uid);
        stringBuilder.append(taskId);
        return stringBuilder.toString();
    }
}
