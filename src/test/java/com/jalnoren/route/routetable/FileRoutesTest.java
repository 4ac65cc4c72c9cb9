package com.jalnoren.route.routetable;

import static com.jalnoren.route.routetable.Route.code;
import static com.jalnoren.route.routetable.Route.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.ralbetec.jalnoren.base.route.BBRoute;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileRoutesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void unzipAndCopyRunInTheBackgroundWithACallbackAndOldActionsGoToTheEngine() throws Exception {
        Route.init();
        FileRoutes.registerActions();
        File zip = tmp.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("dir/b.txt"));
            out.write("hello".getBytes());
            out.closeEntry();
        }
        File dest = new File(tmp.getRoot(), "out");
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("file/unZip?filePath=" + zip));
        assertEquals(0, code("file/unZip?filePath=" + zip + "&desPath=" + dest + "&callbackName=onUnzip"));
        waitFor(new File(dest, "dir/b.txt"));
        assertEquals("hello", new String(Files.readAllBytes(new File(dest, "dir/b.txt").toPath())));

        File copy = new File(tmp.getRoot(), "copy/b.txt");
        code("file/copyFile?filePath=" + new File(dest, "dir/b.txt") + "&desPath=" + copy + "&callbackName=onCopy");
        waitFor(copy);
        assertTrue(copy.exists());

        assertEquals("false", data("file/unZip?filePath=/x.zip&desPath=/y"));
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("file/download?url=http://x/a&savePath=/s"));
        code("file/removeDirectory?dirPath=/d");
        assertTrue(PlatformSystem.getCalls().containsAll(java.util.Arrays.asList("unzip|/x.zip|/y", "removeDirectory|/d")));
        assertEquals(BBRoute.CODE_FORMAT_ERROR, code("file/isExistInSDCard"));
    }
}
