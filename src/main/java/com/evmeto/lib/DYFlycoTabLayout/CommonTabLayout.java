package com.evmeto.lib.DYFlycoTabLayout;

public class CommonTabLayout {
}
