package com.evmeto.lib.DYFlycoTabLayout.listener;

public interface CustomTabEntity {
}
