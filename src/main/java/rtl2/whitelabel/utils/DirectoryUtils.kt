package rtl2.whitelabel.utils

import java.io.File

/**
 * Deletes what a directory holds, keeping the directory itself.
 */
object DirectoryUtils {

    /**
     * Subdirectories are deleted with their contents. A missing directory or a plain file is left
     * alone.
     */
    fun clearDirectory(directory: File) {
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }
}
