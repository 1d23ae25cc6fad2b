/*
 * Holds process-wide static SDK state and the static operations that use it. initialize must run
 * first: it checks its arguments, stores them, builds the executors and loads or creates the
 * cached geo-IP configuration. The cache checks, cache size and uploadFile test the initialized
 * flag and throw IllegalStateException or report to the listener when it is false. Upload work
 * goes to executors: submitUploadTasks picks a single-thread or fixed pool by upload and execution
 * mode, while uploadFile and dispatchLog use the shared cached pool. dispatchLog sends to the
 * upload server held in the current geo-IP configuration.
 */
package sos.core;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import common.util.text.builder.LogHelper;
import com.naver.plug.core.network.NetworkUtils;

import net.welrolor.ClientConfig;
import net.welrolor.ClientInfo;
import net.welrolor.ServerInfo;

import sos.model.DataKind;
import sos.model.Environments;
import sos.model.ErrorCode;
import sos.model.ExecutionMode;
import sos.model.LogCategory;
import sos.model.SdkVersion;
import sos.model.UploadMode;

import app.upload.net.CacheFileAccess;
import app.upload.net.CacheStore;
import app.upload.net.FileUtils;
import app.upload.net.ReportUtils;

import transfer.request.GeoIpRequest;

import upload.info.ParamsUploadInfo;
import upload.listener.ChunkUploadCallback;
import upload.listener.ParamProcessor;
import upload.callback.UploadCanceller;
import upload.task.UploadTask;
import upload.task.version.VersionUpgrader;
import upload.video.VideoUploadTask;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * <PRE>
 * SOS SDK에서 제공하는 기능 담당 Client
 * </PRE>
 **/
public class SosClient {
    private static final String TAG = SosClient.class.getSimpleName();
    /**
     * After initialize this version is written to the cache, and it is compared against the cached
     * version to decide whether VersionUpgrader runs.
     */
    public static final SdkVersion LATEST_VERSION = SdkVersion.V_1_1_0;
    private static Context context                          = null;
    private static boolean initialized                      = false;
    private static volatile ServerInfo environment               = null;
    private static File cacheDirectory                      = null;
    private static volatile ClientInfo serviceInfo                     = null;
    /**
     * Replaced only through saveGeoIpLocation; dispatchLog reads its upload server on each call.
     */
    private static volatile ClientConfig geoIpLocation           = null;
    /**
     * Buffer size passed to the CacheStore reads of the geo-IP and version data during initialize.
     */
    private static int bufferSize                           = 1024;
    /**
     * 5 MiB, that is 5 × 1024 × 1024 = 5,242,880 bytes per chunk, handed to each VideoUploadTask;
     * uploadFile rejects values of zero or less.
     */
    private static volatile long chunkSize                          = 1024 * 1024 * 5;
    /**
     * Retry limit handed to each VideoUploadTask created by uploadFile.
     */
    private static int maxRetryCount                        = 3;
    private static int uploadTypeBaseSize                   = 1024 * 1024 * 5;
    /**
     * Passed as the interceptor argument of every GeoIpRequest built in dispatchLog.
     */
    private static volatile ParamProcessor httpRequestInterceptor     = null;
    /**
     * Read only when initialize creates the PARALLEL pools, so changing it afterwards does not
     * resize existing pools.
     */
    private static int normalThreadCount                    = 2;
    private static int chunkThreadCount                     = 2;
    /**
     * Cached thread pool that runs uploadFile's video task and dispatchLog's request.
     */
    private static ExecutorService executor                 = null;
    /**
     * Holds entries for SEQUENTIAL (one thread) and PARALLEL (normalThreadCount threads) only;
     * AUTO has no entry. Null until initialize.
     */
    private static Map<ExecutionMode, ExecutorService> normalExecutors = null;
    private static Map<ExecutionMode, ExecutorService> chunkExecutors  = null;

    /**
     * Static-only class; no instances.
     */
    private SosClient() { }

    /**
     * A repeat call only logs and keeps the first call's state, even with different arguments.
     * Checks run in the order context, environment, cache directory, service code, service
     * version, and each value is stored before the next check, so a later failure leaves earlier
     * fields set while initialized stays false. Save errors for the geo-IP data propagate as
     * IOException or JSONException.
     */
    public static void initialize(final Context context, final ServerInfo environment, final File cacheDirectory, final String serviceCode, final String serviceVersion)
            throws IOException, JSONException {
        Log.d(TAG, "=> Initializing...");
        if (initialized) {
            Log.d(TAG, "- Already Initialized. ");
        } else {
            if (context == null) {
                Log.e(TAG, ErrorCode.INCORRECT_CONTEXT.getMessage());

                throw new IllegalArgumentException(ErrorCode.INCORRECT_CONTEXT.describe());
            }
            SosClient.context = context;

            if (environment == null) {
                Log.e(TAG, ErrorCode.INCORRECT_ENVIRONMENT.getMessage());

                throw new IllegalArgumentException(ErrorCode.INCORRECT_ENVIRONMENT.describe());
            }
            SosClient.environment = environment;

            if (cacheDirectory == null) {
                Log.e(TAG, ErrorCode.INCORRECT_CACHE_ROOT_DIRECTORY.getMessage());

                throw new IllegalArgumentException(ErrorCode.INCORRECT_CACHE_ROOT_DIRECTORY.describe());
            }
            SosClient.cacheDirectory = cacheDirectory;

            if (TextUtils.isEmpty(serviceCode)) {
                Log.e(TAG, ErrorCode.INCORRECT_SERVICE_CODE.getMessage());

                throw new IllegalArgumentException(ErrorCode.INCORRECT_SERVICE_CODE.describe());
            }
            if (TextUtils.isEmpty(serviceVersion)) {
                Log.e(TAG, ErrorCode.INCORRECT_SERVICE_VERSION.getMessage());

                throw new IllegalArgumentException(ErrorCode.INCORRECT_SERVICE_VERSION.describe());
            }
            // Created only after both strings pass the emptiness checks, so serviceInfo stays null
            // if either fails.
            serviceInfo   = new ClientInfo(serviceCode, serviceVersion);

            executor        = Executors.newCachedThreadPool();
            normalExecutors = new ConcurrentHashMap<ExecutionMode, ExecutorService>();
            normalExecutors.put(ExecutionMode.SEQUENTIAL, Executors.newSingleThreadExecutor());
            normalExecutors.put(ExecutionMode.PARALLEL, Executors.newFixedThreadPool(normalThreadCount));
            chunkExecutors  = new ConcurrentHashMap<ExecutionMode, ExecutorService>();
            chunkExecutors.put(ExecutionMode.SEQUENTIAL, Executors.newSingleThreadExecutor());
            chunkExecutors.put(ExecutionMode.PARALLEL, Executors.newFixedThreadPool(chunkThreadCount));

            // With nothing cached, a default built for this environment with a 1000 × 3600 =
            // 3,600,000 ms (one hour) expiry is stored and saved instead.
            geoIpLocation = CacheStore.loadGeoIpLocation(cacheDirectory, serviceInfo.getCode(), bufferSize);
            if (geoIpLocation == null) {
                saveGeoIpLocation(cacheDirectory, serviceInfo, buildGeoIpLocation(environment, 1000 * 3600));
            }

            // Set before the version step, so a failing upgrade cannot undo initialization; that
            // step only logs its errors.
            initialized = true;

            try {
                final SdkVersion fromVersion = CacheStore.loadSosVersionInfo(cacheDirectory, bufferSize);
                // A null cached version (nothing saved yet) or an older one triggers the upgrader;
                // comparison follows enum declaration order, e.g. cached V_1_0_10 is below
                // V_1_1_0.
                if (fromVersion == null || fromVersion.compareTo(LATEST_VERSION) < 0) {
                    new VersionUpgrader(fromVersion, LATEST_VERSION).start();
                }
            } catch (Exception e) {
                Log.w(TAG, "Running Upgrader Error. Exception = " + ReportUtils.stackTraceToString(e));
            } finally {
                // In finally, so LATEST_VERSION is recorded whether or not the upgrader threw;
                // saveSdkVersion logs its own failures.
                saveSdkVersion(LATEST_VERSION);
            }

            Log.d(TAG, LogHelper.builder("- Version : ").append(LATEST_VERSION.getVersionName()).append("(").append(LATEST_VERSION.getCode()).append(")").toString());
            Log.d(TAG, LogHelper.builder("- Context : ").append(SosClient.context).toString());
            Log.d(TAG, LogHelper.builder("- Environment : ").append(SosClient.environment).toString());
            Log.d(TAG, LogHelper.builder("- Cache Root Directory : ").append(SosClient.cacheDirectory).toString());
            Log.d(TAG, LogHelper.builder("- Service : ").append(SosClient.serviceInfo).toString());
            Log.d(TAG, LogHelper.builder("- Upload Type Base Size : ").append(uploadTypeBaseSize).toString());
            Log.d(TAG, LogHelper.builder("- Chunk Size : ").append(chunkSize).toString());
            Log.d(TAG, LogHelper.builder("- Number Of Threads For Normal Parallel Executor : ").append(normalThreadCount).toString());
            Log.d(TAG, LogHelper.builder("- Number Of Threads For Chunk Parallel Executor : ").append(chunkThreadCount).toString());
            Log.d(TAG, LogHelper.builder("- Max Retry Count : ").append(maxRetryCount).toString());
            Log.d(TAG, LogHelper.builder("- Buffer Size : ").append(bufferSize).toString());
            // geoIpLocation is non-null here: it was either loaded or set by saveGeoIpLocation
            // before this point.
            Log.d(TAG, LogHelper.builder("- GeoIpLocation : ").append(geoIpLocation.toString()).toString());
        }
        Log.d(TAG, "=> Initialized.");
    }

    /**
     * True when a file named cacheKey exists directly under <cacheDirectory>/sos.
     */
    public static boolean hasCacheEntry(final String cacheKey) {
        if (!initialized) {
            Log.e(TAG, ErrorCode.INIT_REQUIRED.getMessage());

            throw new IllegalStateException(ErrorCode.INIT_REQUIRED.describe());
        }

        return FileUtils.fileExists(new File(new File(cacheDirectory, "sos"), cacheKey));
    }

    /**
     * The service getters dereference serviceInfo, which exists only after a successful
     * initialize.
     */
    public static String getServiceCode() {
        return serviceInfo.getCode();
    }

    public static String getServiceCodeAndVersion() {
        return serviceInfo.getCodeAndVersion();
    }

    public static String getServiceUserId() {
        return serviceInfo.getUserId();
    }

    public static String getServiceVersion() {
        return serviceInfo.getVersion();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Sums the entry counts of each <cacheDirectory>/sos/<META_DATA primary key>/<name> directory
     * listed by CacheFileAccess; e.g. two names holding 3 and 2 files give 5, and a null list
     * gives 0.
     */
    public static int getCacheSize() {
        if (!initialized) {
            Log.e(TAG, ErrorCode.INIT_REQUIRED.getMessage());

            throw new IllegalStateException(ErrorCode.INIT_REQUIRED.describe());
        }

        // The number of cached meta-data files: those that CacheStore.clearMetaData deletes.
        int size = 0;
        final List<String> userIds = CacheFileAccess.listCacheNames(cacheDirectory, DataKind.META_DATA);
        if (userIds != null) {
            for (String userId : userIds) {
                size += new File(cacheDirectory, "sos/" + DataKind.META_DATA.getPrimaryKey() + "/" + userId).list().length;
            }
        }
        return size;
    }

    /**
     * Replaces the configuration with a fresh default whose expiry is 3000 ms. Every exception is
     * logged and swallowed; because saveGeoIpLocation assigns the field before writing, the
     * in-memory value can change even when the cache write fails.
     */
    public static void refreshGeoIpLocation() {
        try {
            saveGeoIpLocation(cacheDirectory, serviceInfo, buildGeoIpLocation(environment, 3000));
        } catch (Exception e) {
            Log.w(TAG, LogHelper.builder("Setting GeoIpLocation By SOS Error. Exception = ").append(ReportUtils.stackTraceToString(e)).toString());
        }
    }

    /**
     * uploadFile refuses to start until this holds a non-empty user ID.
     */
    public static void setServiceUserId(final String userId) {
        serviceInfo.setUserId(userId);
    }

    public static ServerInfo getEnvironment() {
        return environment;
    }

    private static void saveSdkVersion(final SdkVersion version) {
        try {
            CacheStore.saveSosVersionInfo(cacheDirectory, version);
        } catch (Exception e) {
            Log.w(TAG, LogHelper.builder("Setting Version Info Error. Exception = ").append(ReportUtils.stackTraceToString(e)).toString());
        }
    }

    /**
     * True when listFilesMatching finds at least one file under <cacheDirectory>/sos for cacheId;
     * a null result counts as no match.
     */
    public static boolean isCached(final String cacheId) {
        if (!initialized) {
            Log.e(TAG, ErrorCode.INIT_REQUIRED.getMessage());

            throw new IllegalStateException(ErrorCode.INIT_REQUIRED.describe());
        }

        final File[] cached = FileUtils.listFilesMatching(new File(cacheDirectory, "sos"), cacheId);
        return cached != null && cached.length > 0;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * NORMAL uses normalExecutors and every other upload mode, AUTO included, uses chunkExecutors.
     * Only SEQUENTIAL and PARALLEL are mapped, so callers must resolve AUTO before calling, and
     * initialize must have created the maps.
     */
    public static void submitUploadTasks(final UploadMode uploadMode, final ExecutionMode executionMode, final List<UploadTask> tasks) {
        if (tasks == null || tasks.isEmpty()) return;

        ExecutorService executorService = (uploadMode == UploadMode.NORMAL ? normalExecutors.get(executionMode) : chunkExecutors.get(executionMode));
        for (UploadTask task : tasks) {
            executorService.submit(task);
        }
    }

    /**
     * Calls cancel(true) on each task in every list; map keys are ignored and null or empty lists
     * are skipped.
     */
    public static void cancelTasks(final Map<Integer, List<UploadTask>> tasks) {
        if (tasks == null || tasks.isEmpty()) return;

        final Collection<List<UploadTask>> values = tasks.values();
        for (List<UploadTask> taskList : values) {
            if (taskList == null || taskList.isEmpty()) continue;

            for (UploadTask task : taskList) {
                task.cancel(true);
            }
        }
    }

    // Outside the release environment the server's country code and upload server are used as defaults.
    private static ClientConfig buildGeoIpLocation(final ServerInfo serverInfo, final long expiresIn) {
        final ClientConfig ret = new ClientConfig();
        ret.setExpiryTimeInMillis(expiresIn);

        // Identity comparison: only the releaseEnv instance itself skips the defaults, and it
        // leaves country code and upload server unset.
        if (serverInfo != Environments.releaseEnv) {
            ret.setCountryCode(serverInfo.getCountryCode());
            ret.setUdServer(serverInfo.getUdServer());
        }

        return ret;
    }

    /**
     * Assigns the static field first, then persists the value under the service code.
     */
    private static void saveGeoIpLocation(final File cacheDirectory, final ClientInfo serviceInfo, final ClientConfig geoIpLocation)
            throws IOException, JSONException {
        SosClient.geoIpLocation = geoIpLocation;
        Log.d(TAG, LogHelper.builder("Set GeoIpLocation = ").append(SosClient.geoIpLocation).toString());

        CacheStore.saveGeoIpLocation(cacheDirectory, serviceInfo.getCode(), SosClient.geoIpLocation);
    }

    /**
     * Pre-checks run in order: initialized, active connected network, non-empty user ID, positive
     * chunk size, existing file. The first failure goes to listener.onPreCheckError and returns;
     * with a null listener it is only logged. On success the task takes the chunk size and retry
     * limit current at call time.
     */
    public static void uploadFile(final String version, final String token, final String filePath, final ChunkUploadCallback listener, final UploadCanceller canceller) {
        if (!initialized) {
            Log.e(TAG, ErrorCode.INIT_REQUIRED.getMessage());
            if (listener != null) listener.onPreCheckError(new IllegalStateException(ErrorCode.INIT_REQUIRED.describe()));
            return;
        }
        final NetworkInfo activeNetworkInfo = NetworkUtils.getActiveNetworkInfo(context);
        if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) {
            Log.e(TAG, ErrorCode.NETWORK_CONNECTION_REQUIRED.getMessage());
            if (listener != null) listener.onPreCheckError(new IllegalStateException(ErrorCode.NETWORK_CONNECTION_REQUIRED.describe()));
            return;
        }
        // Fails when the user ID is null or empty.
        if (!(!TextUtils.isEmpty(serviceInfo.getUserId()))) {
            Log.e(TAG, ErrorCode.SERVICE_USER_ID_REQUIRED.getMessage());
            if (listener != null) listener.onPreCheckError(new IllegalStateException(ErrorCode.SERVICE_USER_ID_REQUIRED.describe()));
            return;
        }
        if (chunkSize <= 0) {
            Log.e(TAG, ErrorCode.INCORRECT_CHUNK_SIZE.getMessage() + "(" + chunkSize + ")");
            if (listener != null) listener.onPreCheckError(new IllegalStateException(ErrorCode.INCORRECT_CHUNK_SIZE.describe()));
            return;
        }
        if (!FileUtils.fileExists(new File(filePath))) {
            Log.e(TAG, ErrorCode.FILE_NOT_EXIST.getMessage() + "(" + filePath + ")");
            if (listener != null) listener.onPreCheckError(new IllegalArgumentException(ErrorCode.FILE_NOT_EXIST.describe()));
            return;
        }

        executor.execute(new VideoUploadTask(cacheDirectory, getEnvironment(), version, token, filePath, chunkSize, maxRetryCount, null, listener, canceller));
    }

    /**
     * Builds a request to the category's endpoint on the current upload server and submits it to
     * the cached pool. Any exception while building or submitting is logged and swallowed, so the
     * caller gets no signal.
     */
    public static void dispatchLog(final LogCategory category, final Map<String, Object> param) {
        try {
            final GeoIpRequest request = new GeoIpRequest(null, category.getDispatchEndpoint(), new ParamsUploadInfo(category, param), geoIpLocation.getUdServer(), 0, httpRequestInterceptor, null);
            executor.submit(new UploadTask(request, null));
        } catch (Exception e) {
            Log.w(TAG, LogHelper.builder("Cannot Dispatch Log. Exception = ").append(ReportUtils.stackTraceToString(e)).toString());
        }
    }
}
