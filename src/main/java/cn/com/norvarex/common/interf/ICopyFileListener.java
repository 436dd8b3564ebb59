/*
 * Callbacks that report the start, success and failure of copying a file from a source path to a
 * local path; the failure exception may be null.
 */
package cn.com.norvarex.common.interf;

import android.support.annotation.Nullable;

public interface ICopyFileListener {

    void onCopySuccess(String sourcePath, String localPath);

    void onCopyError(String sourcePath, String localPath, @Nullable Exception e);

    void onCopyStart(String sourcePath, String localPath);
}
