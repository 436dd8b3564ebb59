package com.evmeto.jar.XyP2P;

public final class R {
}
