package image

import android.content.Context
import java.io.File

/** Files for pictures the app saves: a new file in a folder, and a copy of a local picture. */
object ImageFileHelper {

    /** Creates [name] in [dir] (made if missing); the context is the app's. */
    @JvmStatic
    fun crateFile(context: Context, name: String, dir: String): File {
        val folder = File(dir)
        if (!folder.exists()) folder.mkdirs()
        val file = File(folder, name)
        file.createNewFile()
        return file
    }

    /** Copies the file at [path] into [target]. */
    @JvmStatic
    fun copyFile(path: String, target: File) {
        File(path).copyTo(target, overwrite = true)
    }
}
