package com.evmeto.message.motorcade.bean;

import java.io.Serializable;

/**
 * How new members may join a motorcade, as the server answers motorcade/getAddSetting; the screens
 * pass it on unread.
 */
public class MCAddSetting implements Serializable {
}
