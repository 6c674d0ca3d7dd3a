/*
 * Passes straight through to FileProvider.getUriForFile, which returns a content URI for the file
 * under the given authority. The file must lie under a root declared in that provider's path
 * configuration.
 */
package com.ixlerel.dev24829.app154776;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Hands files to other apps through the support library's FileProvider. */
public final class FileProviderWrapper {
    private FileProviderWrapper() {
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
