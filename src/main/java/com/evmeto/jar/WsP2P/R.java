package com.evmeto.jar.WsP2P;

public final class R {
}
