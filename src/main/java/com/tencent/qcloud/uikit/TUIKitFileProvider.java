/*
 * FileProvider subclass adding nothing; it gives this package its own provider class.
 */
package com.tencent.qcloud.uikit;

import android.support.v4.content.FileProvider;

public class TUIKitFileProvider extends FileProvider {
}
