/*
 * Works over the internal cache dir and the external one when it exists. The size walks each tree
 * and sums the file lengths; cleaning deletes each dir's contents but keeps the dirs themselves.
 */
package com.valtabex.android.common.utils

import android.content.Context
import com.valtabex.android.common.byteToMB
import java.io.File

/**
 * The app's cache folders (internal and external): their size and clearing them.
 */
object DataCleanManagerUtils {

    fun getTotalCacheSize(context: Context): String {
        return byteToMB(cacheDirs(context).map { folderSize(it) }.sum())
    }

    fun cleanAllCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /**
     * A directory whose listing fails counts as empty.
     */
    private fun folderSize(file: File): Long =
        if (file.isDirectory) (file.listFiles() ?: arrayOf()).map { folderSize(it) }.sum() else file.length()
}
