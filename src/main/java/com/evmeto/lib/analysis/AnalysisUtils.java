package com.evmeto.lib.analysis;

public class AnalysisUtils {
}
