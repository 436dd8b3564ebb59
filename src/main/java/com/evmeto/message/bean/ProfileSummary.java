package com.evmeto.message.bean;

/**
 * What a contact list shows of a friend or group: id, name and avatar.
 */
public interface ProfileSummary {
    String getIdentify();

    String getName();

    String getAvatarUrl();
}
