/*
 * Writes a byte stream into a subfolder of the app's files directory. It creates the folder when
 * missing and replaces a plain file that occupies the folder's path.
 */
package rtl2.whitelabel.core.utils

import java.io.File
import java.io.IOException
import okio.BufferedSource
import okio.buffer
import okio.sink

object FileUtils {

    const val CAMPAIGNS_DIR = "campaigns_dir"
    const val IMAGES_DIR = "images"
    const val IMAGE_SHARE_NAME = "shareImage.png"

    /**
     * Writes file to files folder with a given path
     */
    @JvmStatic
    fun writeFile(folderName: String, fileName: String, source: BufferedSource): File? {
        return try {
            val dir = File(applicationContext.filesDir.toString() + File.separator + folderName)

            if (dir.exists() && dir.isFile) {
                dir.delete()
                dir.mkdirs()
            } else if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, fileName)
            // An existing file with the same name is overwritten. The whole source is consumed,
            // and use closes the sink even when writeAll fails.
            val sink = file.sink().buffer()

            sink.use { it.writeAll(source) }

            file
        } catch (e: IOException) {
            loge("Writing file failed", e)
            // Only IOException is caught, and other exceptions reach the caller.
            null
        }
    }

}
