package com.evmeto.jar.Payment;

public final class R {
}
