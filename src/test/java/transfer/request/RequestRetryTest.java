package transfer.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sos.core.UploadLibraryTest;
import sos.model.ApiEndpoint;
import sos.model.LogCategory;
import sos.model.SosException;
import standin.UploadServers;
import upload.info.ParamsUploadInfo;

/** The retry rules the upload jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestRetryTest {

    @Before
    public void setUp() throws Exception {
        // Sets up the server and client the same way as the upload tests.
        UploadLibraryTest.init();
    }

    @Test
    public void nonOkAnswerIsRetriedThenFails() throws Exception {
        File file = File.createTempFile("video", ".mp4");
        file.deleteOnExit();
        // Writes 1000 zero bytes.
        Files.write(file.toPath(), new byte[1000]);
        // The server's id list builds up across tests, so counts are taken relative to this
        // starting size.
        int before = UploadServers.requestIds("/upload/v2/sessions").size();
        UploadServers.fail("/upload/v2/sessions", 0, 2, 503, "{\"message\":\"busy\"}");
        UploadLibraryTest.Recorder recorder = UploadLibraryTest.upload(file, new UploadLibraryTest.Recorder());

        assertTrue(recorder.done.await(30, TimeUnit.SECONDS));
        assertTrue(recorder.failure.getMessage(), recorder.failure.getMessage().contains("503"));
        // The session request allows one retry, with the same request id.
        List<String> ids = UploadServers.requestIds("/upload/v2/sessions");
        // Exactly two session requests: the first try and one retry.
        assertEquals(before + 2, ids.size());
        // The retry reuses the first request's id.
        assertEquals(ids.get(before), ids.get(before + 1));
    }

    @Test
    public void errorAnswerWithoutBodyKeepsItsStatus() throws Exception {
        File file = File.createTempFile("video", ".mp4");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[1000]);
        // An empty error body.
        UploadServers.fail("/upload/v2/sessions", 0, 2, 503, "");
        UploadLibraryTest.Recorder recorder = UploadLibraryTest.upload(file, new UploadLibraryTest.Recorder());

        assertTrue(recorder.done.await(30, TimeUnit.SECONDS));
        // String.valueOf keeps a null failure from throwing inside the message; the assertion then
        // fails instead.
        assertTrue(String.valueOf(recorder.failure), String.valueOf(recorder.failure).contains("503"));
    }

    @Test
    public void suspendedAnswerIsNotRetried() throws Exception {
        GeoIpRequest request = new GeoIpRequest(null, ApiEndpoint.ERROR_LOG_DISPATCH,
                new ParamsUploadInfo(LogCategory.ERROR, Collections.emptyMap()), "kr.server.example", 1, null, null);
        int before = UploadServers.requestIds("/api/log/error").size();
        UploadServers.fail("/api/log/error", 0, 1, 200, "{\"code\":406}");
        try {
            request.call();
            // Reached only if call returns instead of throwing.
            fail();
        } catch (SosException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("SUSPENDED BY SERVER"));
        }
        // Only one request was made: a 406 answer is not retried.
        assertEquals(before + 1, UploadServers.requestIds("/api/log/error").size());

        // Any other code is retried: the second answer is the normal {"code":200}.
        UploadServers.fail("/api/log/error", 0, 1, 200, "{\"code\":500}");
        assertTrue(request.call().isSuccess());
        // Three requests in all: one from the suspended call, then the 500 answer and its
        // successful retry.
        assertEquals(before + 3, UploadServers.requestIds("/api/log/error").size());
    }
}
