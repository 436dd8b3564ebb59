package com.evmeto.lib.libpullupanddown;

public class CircleView {
}
