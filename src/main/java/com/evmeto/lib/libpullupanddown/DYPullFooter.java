package com.evmeto.lib.libpullupanddown;

public class DYPullFooter {
}
