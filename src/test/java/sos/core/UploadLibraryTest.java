package sos.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import net.welrolor.IdUrl;
import net.welrolor.TransferStats;
import sos.model.Environments;
import standin.LoungeApi;
import standin.StandInServer;
import standin.UploadServers;
import upload.callback.IndexedUploadCallback;
import upload.callback.UploadCanceller;
import upload.listener.UploadCallback;
import upload.task.UploadTask;

/** U1, the upload library's rules: init, a retried chunk still joins, the error log, an upload without a callback, a processing failure (the upload and its cancel: LoungeWriteTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadLibraryTest {
    /**
     * A fixed folder under the system temp directory, shared by every init call in both test
     * classes.
     */
    static final File CACHE = new File(System.getProperty("java.io.tmpdir"), "sos-upload-test");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Collects what an upload reports, as the lounge write screen's callback does. */
    public static class Recorder extends UploadCallback implements UploadCanceller {
        /**
         * Released by the first ending callback, whether success or failure; later countDowns on a
         * zero latch do nothing.
         */
        public final CountDownLatch done = new CountDownLatch(1);
        /**
         * The fields are volatile because callbacks arrive on other threads. failedRequestId in
         * particular is read in a polling loop without the latch.
         */
        public volatile IdUrl result;
        public volatile Exception failure;
        public volatile String failedRequestId;

        /**
         * Never cancels, so only the server's answers end an upload.
         */
        @Override public boolean isCanceled() { return false; }

        @Override public void onPreCheckError(Exception e) { failure = e; done.countDown(); }
        @Override public void onPreparationFailure(int target, Exception e) { failure = e; done.countDown(); }
        @Override public void onCreation(int target, List<UploadTask> slices) { }
        @Override public void onCreationFailure(int target, Exception e) { failure = e; done.countDown(); }
        @Override public void onFileUploadProgress(int target, int partNo, int total, TransferStats stats) { }
        @Override public void onFileUploadSuccess(int target, IdUrl idUrl, TransferStats stats) { result = idUrl; done.countDown(); }
        /**
         * Records the request id but does not release the latch: a chunk failure alone does not
         * end the wait.
         */
        @Override public void onFileUploadFailure(int target, String id, Exception e) { failedRequestId = id; }
        @Override public void onFileUploadComplete(Map<Integer, IdUrl> urls, Map<Integer, TransferStats> rates) { }
    }

    public static void init() throws Exception {
        StandInServer.start();
        SosClient.initialize(RuntimeEnvironment.getApplication(), Environments.releaseEnv, CACHE, "bang", "1.0.0");
        SosClient.setServiceUserId("user-1");
    }

    public static Recorder upload(File file, Recorder recorder) {
        // The recorder is passed twice: wrapped in an IndexedUploadCallback with index 0 as the
        // callback, and directly as the canceller.
        SosClient.uploadFile("1", LoungeApi.newVideoToken(), file.getPath(), new IndexedUploadCallback(0, recorder), recorder);
        return recorder;
    }

    File randomFile(int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes the same size always give the same bytes, so each run
        // uploads identical content.
        new Random(size).nextBytes(bytes);
        // TemporaryFolder.newFile throws if the name already exists, so each test can make only
        // one such file.
        File file = folder.newFile("동영상.mp4");
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        init();
    }

    @Test
    public void initWritesCacheFiles() throws Exception {
        // The client initializes once per process, so start over for this check.
        Field initialized = SosClient.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // A null target because the field is static.
        initialized.set(null, false);
        File dir = folder.newFolder("cache");
        SosClient.initialize(RuntimeEnvironment.getApplication(), Environments.releaseEnv, dir, "bang", "1.0.0");
        // Reset again, and init points the client back at the shared CACHE for the tests that
        // follow.
        initialized.set(null, false);
        init();

        assertEquals("{\"sosVersionCode\":12}", new String(Files.readAllBytes(new File(dir, "sos/sos.ver").toPath())).trim());
        String config = new String(Files.readAllBytes(new File(dir, "sos/bang.gcd").toPath()));
        assertTrue(config, config.contains("\"udServer\":\"kr.server.example\"") && config.contains("\"expireTime\":3600"));
    }

    @Test
    public void chunkRetriedAfterLaterChunksStillJoins() throws Exception {
        // 12 MiB, that is 12 × 1024 × 1024 = 12,582,912 bytes.
        File file = randomFile(12 * 1024 * 1024);
        // The first chunk fails twice, so it arrives a second later, after the others.
        UploadServers.fail("/upload/v1/files", 1, 2, 500, "{}");
        Recorder recorder = upload(file, new Recorder());

        assertTrue(recorder.done.await(30, TimeUnit.SECONDS));
        assertNull(recorder.failure);
        // The joined bytes must equal the file's, so the late first chunk still takes its place at
        // the start.
        assertArrayEquals(Files.readAllBytes(file.toPath()), UploadServers.joinedFile(UploadServers.lastSessionKey()));
        assertNotNull(recorder.result.getId());
    }

    @Test
    public void failedChunkSendsErrorReport() throws Exception {
        // One chunk: a failure after another chunk has succeeded is only logged.
        File file = randomFile(1024 * 1024);
        UploadServers.fail("/upload/v1/files", 1, 4, 500, "{\"message\":\"broken\"}");
        Recorder recorder = upload(file, new Recorder());

        assertTrue(recorder.done.await(30, TimeUnit.SECONDS));
        // No IdIdUrl result means the upload ended through a failure callback.
        assertNull(recorder.result);
        // The chunk's failure and its report come from the chunk's thread, after the upload ended.
        String report = null;
        // Polls up to 50 × 100 ms = 5 s. failedRequestId may still be null at first, hence its
        // null check.
        for (int i = 0; i < 50 && report == null; i++) {
            Thread.sleep(100);
            for (String r : UploadServers.errorReports()) {
                if (recorder.failedRequestId != null && r.contains(recorder.failedRequestId)) report = r;
            }
        }
        assertNotNull(report);
        // The chunk was tried 1 + 3 times before it failed.
        assertTrue(report, report.contains("\"requestType\":\"VIDEO_UPLOAD\"") && report.contains("\"retryCount\":3")
                && report.contains("\"fileName\":\"동영상.mp4\"")
                && report.contains("\"serviceUserId\":\"user-1\"") && report.contains("Incorrect Response Status Code : 500"));
    }

    @Test
    public void uploadWithoutCallbackStillSendsItsChunks() throws Exception {
        File file = randomFile(6 * 1024 * 1024);
        // Taken before the upload, so a session left by an earlier test is not mistaken for this
        // one.
        String before = UploadServers.lastSessionKey();
        // With a null callback, nothing releases the latch; the Recorder serves only as the
        // canceller.
        SosClient.uploadFile("1", LoungeApi.newVideoToken(), file.getPath(), null, new Recorder());

        byte[] joined = null;
        // Polls up to 100 × 100 ms = 10 s and stops at the first joined file of a new session.
        for (int i = 0; i < 100 && joined == null; i++) {
            Thread.sleep(100);
            String key = UploadServers.lastSessionKey();
            joined = key == null || key.equals(before) ? null : UploadServers.joinedFile(key);
        }
        assertArrayEquals(Files.readAllBytes(file.toPath()), joined);
    }

    @Test
    public void processingFailureEndsTheUpload() throws Exception {
        // The processing check answers with a video whose status is FAILED.
        UploadServers.fail("/api/v1/files", 0, 1, 200, "{\"data\":{\"video\":[{\"status\":\"FAILED\"}]}}");
        Recorder recorder = upload(randomFile(1024), new Recorder());

        assertTrue(recorder.done.await(30, TimeUnit.SECONDS));
        assertNull(recorder.result);
        // Ended with a failure and no result.
        assertNotNull(recorder.failure);
    }
}
