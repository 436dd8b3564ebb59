package com.evmeto.lib.encryption;

/**
 * Values the API requests carry to identify the client.
 */
public class EncryptionConstants {

    /** The "aid" header: the client app id. */
    public static final String AID = "android1";

    /** The "client_sys" query parameter: the client system. */
    public static final String CLIENT_SYS = "android";
}
