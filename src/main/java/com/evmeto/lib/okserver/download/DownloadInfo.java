package com.evmeto.lib.okserver.download;

public class DownloadInfo {
}
