/*
 * Sends one log archive; returning true lets UploadTask delete it.
 */
package com.evmeto.lib.dylog.upload;

import java.io.File;

public interface UploadCallback {

    boolean upload(File file);

}
