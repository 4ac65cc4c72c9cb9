/*
 * Builds a chooser for picking one or more openable files of any type, with no chooser title.
 */
package com.jalnoren.utils;

import android.content.Intent;

/**
 * 网页上传文件时的系统文件选择
 */
public class FileChooserUtils {

    public static Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return Intent.createChooser(intent, null);
    }
}
