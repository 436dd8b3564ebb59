package com.evmeto.lib.okserver.listener;

public interface DownloadListener {
}
