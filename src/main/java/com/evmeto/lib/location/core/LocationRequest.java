package com.evmeto.lib.location.core;

public class LocationRequest {
}
