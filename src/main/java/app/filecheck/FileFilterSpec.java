/*
 * Filter that also exposes a limit and builds a message from a limit and author.
 */
package app.filecheck;

/**
 * 文件大小检查的规范
 */
public interface FileFilterSpec extends FileFilter {
    int getLimit();

    String formatMessage(int limit, String author);
}
