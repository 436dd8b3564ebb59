package com.evmeto.lib.utils;

public class DYPermissionUtils {
}
