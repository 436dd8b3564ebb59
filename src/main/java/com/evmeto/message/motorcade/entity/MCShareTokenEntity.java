package com.evmeto.message.motorcade.entity;

/**
 * Answer of motorcade/share: the token that lets others join through a shared link.
 */
public class MCShareTokenEntity {
    public String token;
}
