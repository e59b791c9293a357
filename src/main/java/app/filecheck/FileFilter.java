/*
 * Single-method predicate deciding whether a given file is accepted.
 */
package app.filecheck;

import java.io.File;

public interface FileFilter {
    boolean accept(File file);
}
