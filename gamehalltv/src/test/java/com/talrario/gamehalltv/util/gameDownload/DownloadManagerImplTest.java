package com.talrario.gamehalltv.util.gameDownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talrario.gamehalltv.util.gameDownload.config.ManagerConfig;
import com.talrario.gamehalltv.util.gameDownload.core.DownloadResponseImpl;
import com.talrario.gamehalltv.util.gameDownload.db.DefaultDownloadDBController;
import com.talrario.gamehalltv.util.gameDownload.domain.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A game download through the manager, the first commit's DownloadResponseImpl and the database:
 * it finishes with the whole file, goes on from where it was paused, and a failed one is paused.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerImplTest {

    private final byte[] body = new byte[256 * 1024];
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private Context context;
    private DefaultDownloadDBController db;
    private DownloadManagerImpl manager;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(body);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String range = ex.getRequestHeaders().getFirst("Range");
                ranges.add(String.valueOf(range));
                int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
                ex.getResponseHeaders().add("Accept-Ranges", "bytes");
                ex.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
                OutputStream out = ex.getResponseBody();
                try {
                    // Slow enough that a pause lands in the middle.
                    for (int i = from; i < body.length; i += 8192) {
                        out.write(body, i, Math.min(8192, body.length - i));
                        out.flush();
                        Thread.sleep(10);
                    }
                } catch (Exception ignored) {
                    // the client went away
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        db = new DefaultDownloadDBController(context);
        manager = new DownloadManagerImpl(new ManagerConfig(), db, new DownloadResponseImpl(context, db));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadInfo newDownload(long id, String path) {
        return new DownloadInfo.Builder().setId(String.valueOf(id)).setPath(path)
                .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path.substring(path.lastIndexOf('/')))
                .setCreateAt(System.currentTimeMillis()).build();
    }

    private static void waitFor(DownloadInfo info, int status) throws InterruptedException {
        for (int i = 0; i < 1000 && info.getStatus() != status; i++) {
            Thread.sleep(10);
        }
        assertEquals(status, info.getStatus());
    }

    @Test
    public void downloadPauseResumeAndFinish() throws Exception {
        File file = new File(context.getFilesDir(), "game.apk");
        DownloadInfo info = newDownload(42, file.getAbsolutePath());
        manager.download(info);

        for (int i = 0; i < 500 && info.getProgress() < 32 * 1024; i++) {
            Thread.sleep(5);
        }
        manager.pause(info);
        assertEquals(DownloadInfo.STATUS_PAUSED, info.getStatus());
        Thread.sleep(100);
        long pausedAt = info.getProgress();
        assertTrue(pausedAt > 0 && pausedAt < body.length);

        manager.resume(manager.getDownloadById(42));
        waitFor(info, DownloadInfo.STATUS_COMPLETED);

        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        assertEquals("null", ranges.get(0));
        assertTrue(ranges.get(ranges.size() - 1).startsWith("bytes="));
        // A finished download is found again from the database, unfinished ones are not.
        DownloadInfo stored = db.findDownloadedInfoById(42);
        assertNotNull(stored);
        assertEquals(body.length, stored.getSize());
        assertTrue(db.findAllDownloading().isEmpty());
    }

    @Test
    public void aSecondDownloadOfTheSameGameStopsTheFirst() throws Exception {
        File file = new File(context.getFilesDir(), "game.apk");
        DownloadInfo first = newDownload(5, file.getAbsolutePath());
        manager.download(first);
        for (int i = 0; i < 500 && first.getProgress() < 32 * 1024; i++) {
            Thread.sleep(5);
        }

        DownloadInfo second = newDownload(5, file.getAbsolutePath());
        manager.download(second);
        waitFor(second, DownloadInfo.STATUS_COMPLETED);

        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        // The first task stopped where it was instead of writing the file on to its end.
        assertTrue(first.getProgress() < body.length);
    }

    @Test
    public void removeDeletesTheFileAndTheRecord() throws Exception {
        File file = new File(context.getFilesDir(), "game.apk");
        DownloadInfo info = newDownload(7, file.getAbsolutePath());
        manager.download(info);
        waitFor(info, DownloadInfo.STATUS_COMPLETED);

        manager.remove(info);

        assertEquals(DownloadInfo.STATUS_REMOVED, info.getStatus());
        assertTrue(!file.exists());
        assertNull(manager.getDownloadById(7));
    }

    @Test
    public void failedDownloadIsPausedForALaterTry() throws Exception {
        File file = new File(context.getFilesDir(), "missing.apk");
        DownloadInfo info = newDownload(9, file.getAbsolutePath());
        manager.download(info);
        waitFor(info, DownloadInfo.STATUS_PAUSED);
    }
}
