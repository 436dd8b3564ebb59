package com.evmeto.lib.location.core;

public interface LocationListener {
}
