// Stand-in for Tencent Halley: task categories, each with its own limit of tasks running at once.
package com.tencent.halley.downloader;

public enum DownloaderTaskCategory {
    Cate_DefaultMass, Cate_DefaultEase, Cate_CustomMass1, Cate_CustomMass2, Cate_CustomEase
}
