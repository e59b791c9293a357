/*
 * Accepts only files longer than 1 << 20 = 1048576 bytes; missing files report length 0 and fail.
 */
package app.filecheck;

import java.io.File;

/**
 * 大文件检查：
 * 任何大于 1M 的文件都被认为是大文件
 */
@Deprecated
public final class LargeFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.length() > 1 << 20;
    }
}
