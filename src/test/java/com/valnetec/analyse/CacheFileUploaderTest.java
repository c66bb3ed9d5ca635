/*
 * Checks CacheFileUploader.createFile against paths in a JUnit temporary folder: it creates
 * missing parent folders, accepts an existing file and a doubled slash, and returns false instead
 * of throwing for relative paths, paths through a file, and folder paths.
 */
package com.valnetec.analyse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheFileUploaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createFileMakesNestedFoldersAndRefusesBadPaths() throws Exception {
        String root = tmp.getRoot().getAbsolutePath();
        assertTrue(CacheFileUploader.createFile(root + "/a/b/c.dat"));
        assertTrue(new File(root + "/a/b/c.dat").isFile());
        assertTrue(CacheFileUploader.createFile(root + "/a/b/c.dat"));
        assertTrue(CacheFileUploader.createFile(root + "/d//e.dat"));
        assertTrue(new File(root + "/d/e.dat").isFile());
        assertFalse(CacheFileUploader.createFile("c.dat"));
        assertFalse(CacheFileUploader.createFile("missing-folder/c.dat"));
        // c.dat is already a regular file here, so no folder x can be made beneath it.
        assertFalse(CacheFileUploader.createFile(root + "/a/b/c.dat/x/y.dat"));
        assertFalse(CacheFileUploader.createFile(root + "/a/b/"));
    }
}
