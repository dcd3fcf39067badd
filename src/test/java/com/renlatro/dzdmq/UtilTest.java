/*
 * Tests FileUnit.deleteFile on a folder tree and on a single file, and the answers HttpUtil gives
 * when requests fail. The HTTP test starts PlatformServer and reads its address from the
 * dorratia.host system property. Port 1 on the loopback address serves as an address where nothing
 * listens.
 */
package com.renlatro.dzdmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Under Robolectric too, so that it shares the stand-in server with the other tests. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void deleteFileDeletesFoldersWithTheirContent() throws Exception {
        File dir = temp.newFolder("preload");
        File nested = new File(dir, "a/b");
        assertTrue(nested.mkdirs());
        assertTrue(new File(nested, "x.js").createNewFile());
        File file = temp.newFile("one.txt");
        // Deleting the folder also removes a/b/x.js inside it. Deleting it a second time returns
        // false because nothing is left at that path.
        assertTrue(FileUnit.deleteFile(dir.getPath()));
        assertFalse(dir.exists());
        assertFalse(FileUnit.deleteFile(dir.getPath()));
        assertTrue(FileUnit.deleteFile(file.getPath()));
        assertFalse(file.exists());
        assertFalse(FileUnit.deleteFile(file.getPath()));
    }

    @Test
    public void httpFailuresGiveNullOrNoVersion() throws Exception {
        PlatformServer.start();
        String host = System.getProperty("dorratia.host");
        // An unknown path on the live server and a refused connection both make doPost return
        // null.
        assertNull(HttpUtil.doPost(host + "/sdk/unknown", "{}"));
        assertNull(HttpUtil.doPost("http://127.0.0.1:1/sdk/params", "{}"));
        // With a null body the server still answers its version, 9.
        assertEquals(9, HttpUtil.doPost(host + "/ver/get", null).getInt("xver"));
        // The queue holds one result. If the callback never runs, poll returns null after 10
        // seconds and the unboxing below fails the test, so the test does not hang.
        final BlockingQueue<JSONObject> answers = new ArrayBlockingQueue<>(1);
        HttpUtil.doGet("http://127.0.0.1:1/ver/get", new HttpUtil.doCallBack() {
            @Override
            public void onfinish(JSONObject object) {
                answers.add(object);
            }
        });
        // When the GET fails, the callback still gets an object, and its xver is 0.
        assertEquals(0, (int) answers.poll(10, TimeUnit.SECONDS).getInteger("xver"));
    }
}
