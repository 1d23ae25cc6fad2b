/*
 * Stores SDK version info, per-client configuration and per-upload metadata as JSON text files
 * through CacheFileAccess, and reads them back. Each loader checks that the file exists, reads it,
 * then parses it. A failure in any of those steps is logged and becomes a null result, not an
 * exception. Upload metadata sits in a directory named by user id, with the URL-encoded upload id
 * as the file name. updateCachedMetaData loads that file, marks one unit uploaded, then deletes
 * the file once the upload is complete or rewrites it otherwise.
 */
package app.upload.net;

import android.util.Log;

import net.welrolor.ClientConfig;
import net.welrolor.IdUrl;
import transfer.request.UploadInfo;
import upload.info.FileChunkUploadInfo;
import sos.model.DataKind;
import sos.model.SdkVersion;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheStore {
    private static final String TAG = "a";

    private CacheStore() {
    }

    /**
     * 지정한 SoS Version 정보를 파일에 기록합니다.
     */
    public static void saveSosVersionInfo(File cacheDir, SdkVersion version)
            throws IOException, JSONException {
        // The bytes use the platform default charset, which matches new String(cacheData) in the
        // loaders, so a file round-trips on the same device.
        byte[] binaryData = JsonMapper.versionToJson(version).toString().getBytes();
        // With a null secondary key the file sits directly in the kind's primary directory, as in
        // sos/[primary-key]/sos.[alt-key].
        CacheFileAccess.writeCacheFile(cacheDir, DataKind.SOS_VERSION_INFO_DATA, null,
                "sos", binaryData);
    }

    /**
     * SoS Version 정보가 저장된 캐시파일을 읽어 SOS Version 정보 객체를 구행합니다.
     */
    public static SdkVersion loadSosVersionInfo(File cacheDir, int bufferSize) {
        if (!CacheFileAccess.cacheFileExists(cacheDir, DataKind.SOS_VERSION_INFO_DATA, null,
                "sos")) {
            Log.w(TAG, "SOS Version Info Cache Data File Not Exist.");
            return null;
        }
        byte[] cacheData = null;
        try {
            // A read failure, including a file removed between the existence check and this read,
            // is reported as null instead of being rethrown.
            cacheData = CacheFileAccess.readCacheFile(cacheDir, DataKind.SOS_VERSION_INFO_DATA,
                    null, "sos", bufferSize);
        } catch (Exception e) {
            Log.w(TAG, "Getting SOS Version Info Cache Data Error From Cache File.");
            return null;
        }

        // Stays null when the text is not valid JSON or JsonMapper throws, so callers get the same
        // null as for a missing file.
        SdkVersion cache = null;
        try {
            JSONObject jCache = new JSONObject(new String(cacheData));
            cache = JsonMapper.versionFromJson(jCache);
        } catch (Exception e) {
            Log.w(TAG, "Parsing SOS Version Info Cache Data Error.");
        }

        return cache;
    }

    /**
     * 지정한 클라이언트별 정보를 파일에 기록합니다.
     */
    public static void saveGeoIpLocation(File cacheDir, String secondaryKey,
            ClientConfig location) throws IOException, JSONException {
        byte[] binaryData = JsonMapper.serverToJson(location).toString().getBytes();
        // The caller's secondaryKey becomes the file name, not a subdirectory, so all client
        // entries share one directory: sos/[primary-key]/[secondaryKey].[alt-key].
        CacheFileAccess.writeCacheFile(cacheDir, DataKind.GEOIPLOCATION_DATA, null, secondaryKey,
                binaryData);
    }

    /**
     * 클라이언트별 정보가 저장된 캐시파일을 읽어 클라이언트별 정보 객체를 구행합니다.
     */
    public static ClientConfig loadGeoIpLocation(File cacheDir, String secondaryKey,
            int bufferSize) {
        if (!CacheFileAccess.cacheFileExists(cacheDir, DataKind.GEOIPLOCATION_DATA, null,
                secondaryKey)) {
            Log.w(TAG, "GeoIpLocation Cache Data File Not Exist.");
            return null;
        }
        byte[] cacheData = null;
        try {
            cacheData = CacheFileAccess.readCacheFile(cacheDir, DataKind.GEOIPLOCATION_DATA, null,
                    secondaryKey, bufferSize);
        } catch (Exception e) {
            Log.w(TAG, "Getting GeoIpLocation Cache Data Error From Cache File.");
            return null;
        }

        ClientConfig cache = null;
        try {
            JSONObject jCache = new JSONObject(new String(cacheData));
            cache = JsonMapper.serverFromJson(jCache);
        } catch (Exception e) {
            Log.w(TAG, "Parsing GeoIpLocation Cache Data Error.");
        }

        return cache;
    }

    /**
     * 지정한 멀티미디어 파일에 대한 메타 정보를 파일에 기록합니다.
     */
    public static void saveMetaData(File cacheDir, UploadInfo metaData) throws IOException,
            JSONException {
        byte[] binaryData = JsonMapper.uploadTaskToJson(metaData).toString().getBytes();
        // The user id becomes the subdirectory and the upload id is URL-encoded into the file
        // name, so a '/' in an id becomes %2F and cannot add a path level.
        CacheFileAccess.writeCacheFile(cacheDir, DataKind.META_DATA, metaData.getService().getUserId(),
                URLEncoder.encode(metaData.getUploadId(), "UTF-8"), binaryData);
    }

    /**
     * Encodes a raw upload id the same way saveMetaData does, then delegates; a null id or an
     * encoding failure is logged and yields null.
     */
    public static UploadInfo loadMetaDataForId(File cacheDir, String primaryKey, String id,
            int bufferSize) {
        try {
            return loadMetaData(cacheDir, primaryKey, URLEncoder.encode(id, "UTF-8"), bufferSize);
        } catch (Exception e) {
            Log.w(TAG, "Cache Data File Name Encoding Error. id = " + id);
            return null;
        }
    }

    /**
     * 멀티미디어 파일에 대한 메타 정보가 저장된 캐시파일을 읽어 UploadInfo객체를 구행합니다.
     */
    public static UploadInfo loadMetaData(File cacheDir, String primaryKey, String id, int bufferSize) {
        // id must already be URL-encoded; primaryKey is the user-id subdirectory, which
        // CacheFileAccess receives as its secondary key.
        if (!CacheFileAccess.cacheFileExists(cacheDir, DataKind.META_DATA, primaryKey, id)) {
            Log.w(TAG, "Cache Data File Not Exist.");
            return null;
        }
        byte[] cacheData = null;
        try {
            cacheData = CacheFileAccess.readCacheFile(cacheDir, DataKind.META_DATA, primaryKey, id,
                    bufferSize);
        } catch (Exception e) {
            Log.w(TAG, "Getting Cache Data Error From Cache File.");
            return null;
        }

        UploadInfo metaData = null;
        try {
            JSONObject jMetaData = new JSONObject(new String(cacheData));
            metaData = JsonMapper.uploadTaskFromJson(jMetaData);
        } catch (Exception e) {
            Log.w(TAG, "Parsing Cache Data Error.");
        }

        return metaData;
    }

    /**
     * 지정한 primaryKey와 id에 대한 멀티미디어 파일 메타정보 파일을 삭제합니다.
     */
    public static void removeMetaData(File cacheDir, String primaryKey, String id) {
        // deleteCacheFile ignores a missing file silently; only a failure to encode id is logged.
        try {
            String encodedId = URLEncoder.encode(id, "UTF-8");
            CacheFileAccess.deleteCacheFile(cacheDir, DataKind.META_DATA, primaryKey, encodedId);
        } catch (Exception e) {
            Log.w(TAG, "Cache Data File Name Encoding Error. id = " + id);
        }
    }

    /**
     * 메타정보 캐시 디렉토리 하부의 하위 디렉토리별 메타정보 파일을 삭제합니다.
     * 
     * @return 삭제된 파일의 수.
     */
    public static int clearMetaData(File cacheDir) {
        // Holds the per-user subdirectory names under the metadata directory, or null when there
        // are none.
        List<String> primaryKeys = CacheFileAccess.listCacheNames(cacheDir, DataKind.META_DATA);

        int deleteCount = 0;
        if (null != primaryKeys) {
            for (String primaryKey : primaryKeys) {
                // Only plain files directly inside each subdirectory are deleted and counted; for
                // example, users with 3 and 2 files give 5.
                deleteCount += CacheFileAccess.deleteCacheFiles(cacheDir, DataKind.META_DATA,
                        primaryKey);
            }
        }

        return deleteCount;
    }

    /**
     * 대용량 미디어 파일 업로드 성공한 경우 해당 구간에 대한 데이터를 포함한 메타 정보를 변경 처리합니다.
     * 
     * @param cacheDir
     *            캐시 루트 디렉토리
     * @param chunkInfo
     *            업로드에 성공한 구간의 청크 업로드 정보
     * @param idUrl
     *            업로드 결과 정보
     */
    public static synchronized void updateCachedMetaData(File cacheDir,
            FileChunkUploadInfo chunkInfo, IdUrl idUrl) {
        // Because the method is synchronized on the class, two chunk completions cannot interleave
        // their load, update and save here.
        try {
            String primaryKey = chunkInfo.getUserId();
            String id = chunkInfo.getId();
            int partNo = chunkInfo.getUnitIndex();

            UploadInfo metaData = loadMetaDataForId(cacheDir, primaryKey, id,
                    chunkInfo.getBufferSize());
            if (null != metaData) {
                // Setting the unit's flag to 1 marks it uploaded; the newest result replaces any
                // earlier one.
                metaData.getUnitUploadInfo().set(partNo, 1); // uploaded each unit.
                metaData.setResult(idUrl);

                Log.i(TAG, "Updated Cached Meta Data = " + metaData.toString());

                // A completed upload needs no resume data, so its file is deleted; otherwise the
                // file is rewritten with the new flag.
                if (metaData.isComplete()) {
                    Log.d(TAG, "All Units Are Uploaded. Removing Cached Meta Data File...");

                    removeMetaData(cacheDir, primaryKey, id);
                } else {
                    Log.d(TAG, "Some Units Still Remains. Setting Cached Meta Data To File...");

                    saveMetaData(cacheDir, metaData);
                }
            }
        } catch (Exception e) {
            // Any failure, such as an encoding or write error, is only logged with its stack
            // trace, so the caller's upload continues.
            Log.w(TAG, "Arranging Cached Meta Data Error. Exception = "
                    + ReportUtils.stackTraceToString(e));
        }
    }

}
