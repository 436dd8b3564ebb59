package com.evmeto.game.consts;

/**
 * Where the game socket connects: the address the hall configuration's domain resolved to and its
 * port, and the community post the hall links to.
 */
public class ProtocolConst {
    public static String IP = "";
    public static int PORT;
    public static String POSTID = "";
}
