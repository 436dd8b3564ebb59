package com.evmeto.lib.okserver.download.cusdownload;

public class CusDownloadManager {
}
