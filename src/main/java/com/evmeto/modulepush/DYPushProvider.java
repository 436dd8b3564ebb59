/*
 * Implements the push-module provider interface for the router by forwarding each call to the
 * PushManager singleton. Most methods pass their arguments straight through. The tag helpers fix
 * some arguments, and handleMessage first turns a JSON string into the message type the manager
 * accepts.
 */
package com.evmeto.modulepush;

import android.content.Context;

import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.module.base.provider.IModulePushProvider;
import com.evmeto.push.model.Message;
import com.evmeto.sdk.push.DYPushSdkMsg;

@Route
public class DYPushProvider implements IModulePushProvider {

    @Override
    public void init(Context context) {
        PushManager.getInstance().init(context);
    }


    @Override
    public void startPush() {
        PushManager.getInstance().startPush();
    }

    @Override
    public void stopPush() {
        PushManager.getInstance().stopPush();
    }

    @Override
    public void registerPush(Context context) {
        PushManager.getInstance().registerPush(context);
    }

    @Override
    public void addTag(String value) {
        // The value becomes the tag name with an empty tag value and retry enabled; addTagNoRetry
        // below differs only in passing false for retry.
        PushManager.getInstance().setTag(value, "", true);
    }

    @Override
    public void addTagNoRetry(String value) {
        PushManager.getInstance().setTag(value, "", false);
    }

    @Override
    public void updateTag(String tag, String value) {
        PushManager.getInstance().updateTag(tag, value);
    }

    @Override
    public void syncTags() {
        PushManager.getInstance().syncTags();
    }

    @Override
    public void forceRefresh() {
        // Always requests a forced refresh by passing true.
        PushManager.getInstance().refresh(true);
    }

    @Override
    public void setTag(String tagName, String value, boolean retry) {
        PushManager.getInstance().setTag(tagName, value, retry);
    }

    @Override
    public void setTagEnabled(String tagName, boolean value) {
        PushManager.getInstance().setTagEnabled(tagName, value);
    }

    @Override
    public void removeTagValue(String value, boolean retry) {
        PushManager.getInstance().removeTagValue(value, retry);

    }

    @Override
    public void removeTag(String tagName, boolean retry) {
        PushManager.getInstance().removeTag(tagName, retry);
    }

    @Override
    public void reloadTags() {
        PushManager.getInstance().reloadTags();
    }

    @Override
    public void handleMessage(Context context, String jsonStr) {
        // The JSON text is parsed into a Message, then wrapped in DYPushSdkMsg, which is the type
        // PushManager.handleMessage takes.
        Message message = new Message(jsonStr);
        DYPushSdkMsg pushSdkMsg = new DYPushSdkMsg(message);
        PushManager.getInstance().handleMessage(context, pushSdkMsg);
    }
}
