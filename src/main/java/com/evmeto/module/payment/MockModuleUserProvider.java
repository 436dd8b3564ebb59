/*
 * Implements IModuleUserProvider with fixed answers: isLogin and isBindPhone return false,
 * getUserType returns 0, every String getter returns null, and every void method, including the
 * login, dialog and nickname calls, does nothing. Only getParameterList touches shared state,
 * returning the static list kept in MockConstants, so whatever other code has put there is what
 * callers receive.
 */
package com.evmeto.module.payment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.evmeto.module.base.callback.ModifyNickNameGeeTestSubscriber;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.provider.IModuleUserProvider;

import java.util.List;

public class MockModuleUserProvider implements IModuleUserProvider {
    @Override
    public boolean isLogin() {
        // With startLogin and the dialog methods doing nothing, no call on this object can make
        // this become true.
        return false;
    }

    @Override
    public String getUid() {
        // Null rather than an empty string, so callers must null-check before using the uid.
        return null;
    }

    @Override
    public List<ParameterBean> getParameterList() {
        // Hands back the shared list instance itself, so a caller that adds or removes entries
        // changes what MockConstants.getParameters returns to everyone.
        return MockConstants.getParameters();
    }

    @Override
    public String getNickName() {
        return null;
    }

    @Override
    public String getAvatarUrl() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getUserLevel() {
        return null;
    }

    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getGender() {
        return null;
    }

    @Override
    public String getBirthday() {
        return null;
    }

    @Override
    public String getLocation() {
        return null;
    }

    @Override
    public String getBalance() {
        return null;
    }

    @Override
    public String getNobleLevel() {
        return null;
    }

    @Override
    public String getRoomId() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getLongToken() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public boolean isBindPhone() {
        return false;
    }

    @Override
    public String getLoginType() {
        return null;
    }

    @Override
    public int getUserType() {
        // A fixed 0 for every caller; no setter exists here to change it.
        return 0;
    }

    @Override
    public String getLastLoginTime() {
        return null;
    }

    /**
     * The new token is discarded, so getToken still returns null afterwards.
     */
    @Override
    public void updateToken(String s) {

    }

    @Override
    public void startLogin(Context context) {

    }

    @Override
    public void showLoginDialog(@NonNull Activity activity) {

    }

    @Override
    public void showLoginDialog(Activity activity, String s) {

    }

    @Override
    public void showLoginDialog(@NonNull Activity activity, String s, String s1) {

    }

    @Override
    public void showRegisterDialog(Activity activity, String s, String s1) {

    }

    /**
     * Nothing is launched, so this call produces no activity result for the given request code.
     */
    @Override
    public void startLoginForResult(Activity activity, String s, String s1, int i) {

    }

    @Override
    public void showBindPhoneDialog(Activity activity, String s, String s1) {

    }

    @Override
    public void showFansDialog(FragmentManager fm, String extraReturnCode, String fansId, View.OnClickListener listener) {

    }

    /**
     * The subscriber is not called back, so code waiting on it for the rename outcome is not
     * notified.
     */
    @Override
    public void modifyNickName(Activity activity, String title, String orignName, String presentName, ModifyNickNameGeeTestSubscriber subscriber) {

    }

    /**
     * Discarded like updateToken; getNickName keeps returning null.
     */
    @Override
    public void updateNickName(String nickname) {

    }
}
