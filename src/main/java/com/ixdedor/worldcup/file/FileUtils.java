/*
 * Deletes a directory tree depth-first, logging each file and directory as it is removed.
 */
package com.ixdedor.worldcup.file;

import com.ixdedor.worldcup.util.Logger;

import java.io.File;

public final class FileUtils {

    public static final void deleteRecursively(File path)
    {
        if (path == null || !path.exists())
        {
            return;
        }
        
        if (path.isDirectory())
        {
            // Children are removed before their parent, because a directory must be empty before
            // it can be deleted. A missing path, or a path that is a plain file, is left in place.
            File[] files = path.listFiles();
            for (File f : files)
            {
                if (f.isDirectory()) {
                    deleteRecursively(f); 
                } else if (f.isFile()) {
                    Logger.info("FileUtils", "delete file[" + f.getAbsolutePath() + "]");
                    f.delete();
                }
            }
            Logger.info("FileUtils", "delete path[" + path.getAbsolutePath() + "]");
            path.delete();
        }
    }
}
