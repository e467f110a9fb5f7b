/*
 * Empty FileProvider subclass; all of its behavior comes from androidx FileProvider.
 */
package com.valtarel.sdk.common.util;

import androidx.core.content.FileProvider;

public class ImageFileProvider extends FileProvider {
}
