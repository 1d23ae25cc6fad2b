/*
 * Converts upload-related objects to and from org.json objects. Paired methods write and read the
 * SDK version, the client/server configuration and a full upload task, so an upload can be stored
 * as JSON and rebuilt later. Most readers check has() for each key and leave the field at its
 * default when the key is missing. The remaining readers turn server responses into status,
 * session and video-processing objects. Values under "expireTime" are whole seconds in JSON and
 * milliseconds in memory.
 */
package app.upload.net;

import sos.model.ContentType;
import sos.model.ExecutionMode;
import sos.model.SdkVersion;
import sos.model.UploadMode;
import net.welrolor.ClientConfig;
import net.welrolor.ClientInfo;
import net.welrolor.IdUrl;
import transfer.request.UploadInfo;
import upload.response.EmptyPayload;
import upload.response.FileDataTransferInfo;
import upload.response.ProcessingStatus;
import upload.response.ServerMessage;
import upload.response.UploadStatus;

import java.io.File;
import java.util.concurrent.atomic.AtomicIntegerArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapper {

    private JsonMapper() {
    }

    /**
     * The version is stored as its numeric code under "sosVersionCode", the same key
     * uploadTaskToJson uses; versionFromJson reverses it through SdkVersion.fromCode.
     */
    public static JSONObject versionToJson(final SdkVersion version) throws JSONException {
        final JSONObject versionObject = new JSONObject();
        versionObject.put("sosVersionCode", version.getCode());

        return versionObject;
    }

    /**
     * Unlike the other readers, this one does not check has(), so a missing key makes getInt throw
     * JSONException.
     */
    public static SdkVersion versionFromJson(final JSONObject versionObject) throws JSONException {
        return SdkVersion.fromCode(versionObject.getInt("sosVersionCode"));
    }

    public static JSONObject serverToJson(final ClientConfig server) throws JSONException {
        final JSONObject serverObject = new JSONObject();
        serverObject.put("ipAddr", server.getIpAddr());
        serverObject.put("countryCode", server.getCountryCode());
        serverObject.put("udServer", server.getUdServer());
        // Milliseconds become whole seconds by integer division, so a round trip through
        // serverFromJson loses the remainder: 1234567 ms is written as 1234 and read back as
        // 1234000 ms.
        serverObject.put("expireTime", server.getExpiryTimeInMillis() / 1000);

        return serverObject;
    }

    public static ClientConfig serverFromJson(final JSONObject serverObject) throws JSONException {
        final ClientConfig server = new ClientConfig();
        if (serverObject.has("ipAddr")) {
            server.setIpAddr(serverObject.getString("ipAddr"));
        }
        if (serverObject.has("countryCode")) {
            server.setCountryCode(serverObject.getString("countryCode"));
        }
        if (serverObject.has("udServer")) {
            server.setUdServer(serverObject.getString("udServer"));
        }
        if (serverObject.has("expireTime")) {
            // The value is read as text, parsed with Long.valueOf and scaled by 1000 to
            // milliseconds; text that is not an integer fails with NumberFormatException.
            server.setExpiryTimeInMillis(Long.valueOf(serverObject.getString("expireTime")) * 1000);
        }

        return server;
    }

    /**
     * Writes each field under the key that uploadTaskFromJson reads back, with enum-like values
     * stored as their codes.
     */
    public static JSONObject uploadTaskToJson(final UploadInfo uploadTask) throws JSONException {
        final JSONObject uploadTaskObject = new JSONObject();
        uploadTaskObject.put("sosVersionCode", uploadTask.getSosVersion().getCode());
        uploadTaskObject.put("serviceCode", uploadTask.getService().getCode());

        uploadTaskObject.put("serviceVersion", uploadTask.getService().getVersion());

        uploadTaskObject.put("serviceUserId", uploadTask.getService().getUserId());

        uploadTaskObject.put("udServer", uploadTask.getUdServer());

        uploadTaskObject.put("uploadType", uploadTask.getUploadType().getCode());

        uploadTaskObject.put("uploadWay", uploadTask.getUploadWay().getCode());

        // Only the absolute path is stored; the reader rebuilds a File from that path.
        uploadTaskObject.put("filePath", uploadTask.getFile().getAbsolutePath());
        uploadTaskObject.put("fileLength", uploadTask.getFileLength());
        uploadTaskObject.put("fileLastModifiedTime", uploadTask.getFileLastModifiedTime());
        uploadTaskObject.put("fileType", uploadTask.getFileType().getCode());

        uploadTaskObject.put("id", uploadTask.getUploadId());
        uploadTaskObject.put("unitSize", uploadTask.getUnitSize());
        uploadTaskObject.put("unitCount", uploadTask.getUnitCount());

        // The AtomicIntegerArray is stored as an object, so in the JSON text it appears as that
        // array's toString, e.g. "[1, 0, 2]". uploadTaskFromJson reads it back as text and parses
        // it as a JSON array.
        uploadTaskObject.put("unitUploadInfo", uploadTask.getUnitUploadInfo());

        final IdUrl uploadResult = uploadTask.getResult();
        JSONObject uploadResultObject = null;
        if (uploadResult != null) {
            uploadResultObject = new JSONObject();
            // A null id or url is stored as JSONObject.NULL so the key survives and the reader can
            // restore null through isNull. A null result is instead passed to put as null, which
            // removes the "result" key, so the reader leaves the result unset.
            uploadResultObject.put("id", (uploadResult.getId() == null) ? JSONObject.NULL : uploadResult.getId());
            uploadResultObject.put("url", (uploadResult.getUrl() == null) ? JSONObject.NULL : uploadResult.getUrl());
        }
        uploadTaskObject.put("result", uploadResultObject);

        // The key "preparedTime" holds getLastUpdateTime and is read back into setLastUpdateTime.
        uploadTaskObject.put("preparedTime", uploadTask.getLastUpdateTime());

        return uploadTaskObject;
    }

    public static UploadInfo uploadTaskFromJson(final JSONObject uploadTaskObject) throws JSONException {
        final UploadInfo uploadTask = new UploadInfo();

        if (uploadTaskObject.has("sosVersionCode")) {
            uploadTask.setSosVersion(SdkVersion.fromCode(uploadTaskObject.getInt("sosVersionCode")));
        }

        // A ClientInfo is created and set even when none of the three service keys is present, so
        // this method never leaves the task's service null.
        final ClientInfo service = new ClientInfo();

        if (uploadTaskObject.has("serviceCode")) {
            service.setCode(uploadTaskObject.getString("serviceCode"));
        }

        if (uploadTaskObject.has("serviceVersion")) {
            service.setVersion(uploadTaskObject.getString("serviceVersion"));
        }

        if (uploadTaskObject.has("serviceUserId")) {
            service.setUserId(uploadTaskObject.getString("serviceUserId"));
        }

        uploadTask.setService(service);

        if (uploadTaskObject.has("udServer")) {
            uploadTask.setUdServer(uploadTaskObject.getString("udServer"));
        }

        if (uploadTaskObject.has("uploadType")) {
            uploadTask.setUploadType(UploadMode.fromCode(uploadTaskObject.getInt("uploadType")));
        }

        if (uploadTaskObject.has("uploadWay")) {
            uploadTask.setUploadWay(ExecutionMode.fromCode(uploadTaskObject.getInt("uploadWay")));
        }

        if (uploadTaskObject.has("filePath")) {
            uploadTask.setFile(new File(uploadTaskObject.getString("filePath")));
        }
        if (uploadTaskObject.has("fileLength")) {
            uploadTask.setFileLength(uploadTaskObject.getLong("fileLength"));
        }
        if (uploadTaskObject.has("fileLastModifiedTime")) {
            uploadTask.setFileLastModifiedTime(uploadTaskObject.getLong("fileLastModifiedTime"));
        }
        if (uploadTaskObject.has("fileType")) {
            uploadTask.setFileType(ContentType.fromCode(uploadTaskObject.getInt("fileType")));
        }

        if (uploadTaskObject.has("id")) {
            uploadTask.setUploadId(uploadTaskObject.getString("id"));
        }

        if (uploadTaskObject.has("unitSize")) {
            uploadTask.setUnitSize(uploadTaskObject.getLong("unitSize"));
        }

        if (uploadTaskObject.has("unitCount")) {
            uploadTask.setUnitCount(uploadTaskObject.getInt("unitCount"));
        }

        if (uploadTaskObject.has("unitUploadInfo")) {
            // Text such as "[1, 0, 2]" yields an AtomicIntegerArray of length 3 holding 1, 0, 2,
            // and "[]" yields length 0. An element that is not an integer makes getInt throw
            // JSONException.
            final JSONArray unitUploadInfoArray = new JSONArray(uploadTaskObject.getString("unitUploadInfo"));
            final AtomicIntegerArray unitUploadInfo = new AtomicIntegerArray(unitUploadInfoArray.length());
            for (int i = 0; i < unitUploadInfoArray.length(); i++) {
                unitUploadInfo.set(i, unitUploadInfoArray.getInt(i));
            }
            uploadTask.setUnitUploadInfo(unitUploadInfo);
        }

        if (uploadTaskObject.has("result")) {
            // getJSONObject throws JSONException when "result" holds anything but an object,
            // including JSONObject.NULL.
            final JSONObject uploadResultObject = uploadTaskObject.getJSONObject("result");
            IdUrl uploadResult = null;
            if (uploadResultObject != null) {
                uploadResult = new IdUrl();
                if (uploadResultObject.has("id")) {
                    // isNull is checked first because getString on JSONObject.NULL would not give
                    // null.
                    if (uploadResultObject.isNull("id")) {
                        uploadResult.setId(null);
                    } else {
                        uploadResult.setId(uploadResultObject.getString("id"));
                    }
                }
                if (uploadResultObject.has("url")) {
                    if (uploadResultObject.isNull("url")) {
                        uploadResult.setUrl(null);
                    } else {
                        uploadResult.setUrl(uploadResultObject.getString("url"));
                    }
                }
            }
            uploadTask.setResult(uploadResult);
        }

        if (uploadTaskObject.has("preparedTime")) {
            uploadTask.setLastUpdateTime(uploadTaskObject.getLong("preparedTime"));
        }

        return uploadTask;
    }

    /**
     * Maps a status response: "code" becomes the status code, the boolean "sos" becomes the
     * suspended flag, and an optional "message" object becomes a FileDataTransferInfo. "message"
     * must be an object, or getJSONObject throws. Its expireTime is scaled from seconds to
     * milliseconds as in serverFromJson.
     */
    public static UploadStatus resultFromJson(final JSONObject uploadStatusObject) throws JSONException {
        final UploadStatus uploadStatus = new UploadStatus();

        if (uploadStatusObject.has("code")) {
            uploadStatus.setCode(uploadStatusObject.getInt("code"));
        }

        if (uploadStatusObject.has("sos")) {
            uploadStatus.setSuspended(uploadStatusObject.getBoolean("sos"));
        }

        if (uploadStatusObject.has("message")) {
            final JSONObject messageObject = uploadStatusObject.getJSONObject("message");
            final FileDataTransferInfo message = new FileDataTransferInfo();

            if (messageObject.has("id")) {
                message.setId(messageObject.getString("id"));
            }
            if (messageObject.has("url")) {
                message.setUrl(messageObject.getString("url"));
            }
            if (messageObject.has("ipAddr")) {
                message.setIpAddr(messageObject.getString("ipAddr"));
            }
            if (messageObject.has("countryCode")) {
                message.setCountryCode(messageObject.getString("countryCode"));
            }
            if (messageObject.has("udServer")) {
                message.setUdServer(messageObject.getString("udServer"));
            }
            if (messageObject.has("expireTime")) {
                message.setExpiryTimeInMillis(Long.valueOf(messageObject.getString("expireTime")) * 1000);
            }

            uploadStatus.setInfo(message);
        }

        return uploadStatus;
    }

    /**
     * Reads only through opt getters, so wrongly typed values fall back to defaults and the method
     * declares no JSONException.
     */
    public static EmptyPayload chunkResultFromJson(final JSONObject uploadStatusObject) {
        final EmptyPayload uploadStatus = new EmptyPayload();
        if (uploadStatusObject.has("result")) {
            boolean result = uploadStatusObject.optBoolean("result");
        }
        if (uploadStatusObject.has("chunkIndex")) {
            int chunkIndex = uploadStatusObject.optInt("chunkIndex");
        }

        if (uploadStatusObject.has("chunkSize")) {
            int chunkSize = uploadStatusObject.optInt("chunkSize");
        }

        return uploadStatus;
    }


    /**
     * Only "key" is copied, into the message field. optString turns a non-string value into its
     * text instead of throwing.
     */
    public static ServerMessage sessionFromJson(final JSONObject uploadStatusObject) {
        final ServerMessage uploadSession = new ServerMessage();
        if (uploadStatusObject.has("key")) {
            uploadSession.setMessage(uploadStatusObject.optString("key"));
        }
        if (uploadStatusObject.has("serviceId")) {
            int serviceId = uploadStatusObject.optInt("serviceId");
        }
        if (uploadStatusObject.has("sessionTime")) {
            long sessionTime = uploadStatusObject.optLong("sessionTime");
        }
        if (uploadStatusObject.has("sessionExpireTime")) {
            long sessionExpireTime = uploadStatusObject.optLong("sessionExpireTime");
        }
        return uploadSession;
    }


    /**
     * Returns null when "data" is missing or not an object.
     */
    public static ProcessingStatus videoListFromJson(final JSONObject processingStatusObject) throws JSONException {
        // Besides the cases in the comment above, a "data" object without a "video" key also
        // yields null. When "video" is not an array, or is an empty one, a ProcessingStatus with
        // nothing set is returned.
        if (processingStatusObject.has("data")) {
            final ProcessingStatus videoProcessingDetails = new ProcessingStatus();
            JSONObject dataObject = processingStatusObject.optJSONObject("data");
            if (dataObject != null && dataObject.has("video")) {
                JSONArray videoArray = dataObject.optJSONArray("video");
                if (videoArray != null && videoArray.length() > 0) {
                    // Only the first element of "video" is read. Its "status" text goes to
                    // ProcessingState.parse, with optString supplying "" when the key is absent.
                    videoProcessingDetails.setState(ProcessingStatus.ProcessingState.parse(videoArray.getJSONObject(0).optString("status")));
                    JSONArray videoObjectArray = videoArray.getJSONObject(0).optJSONArray("data");
                    if (videoObjectArray != null && videoObjectArray.length() > 0) {
                        int count=videoObjectArray.length();
                        // Each entry whose type is "COVER", in any letter case, replaces the
                        // details, so the last one wins: for types [COVER, THUMB, cover] the third
                        // entry's videoId and path are kept. A missing videoId or path becomes "",
                        // and an element that is not an object makes getJSONObject throw
                        // JSONException.
                        for (int i=0; i < count; i++) {
                            if (videoObjectArray.getJSONObject(i).optString("type").equalsIgnoreCase("COVER")) {
                                ProcessingStatus.ProcessingDetails processingDetails = new ProcessingStatus.ProcessingDetails();
                                String theID = videoObjectArray.getJSONObject(i).optString("videoId");
                                String theURL = videoObjectArray.getJSONObject(i).optString("path");
                                processingDetails.setId(theID);
                                processingDetails.setUrl(theURL);
                                videoProcessingDetails.setDetails(processingDetails);
                            }
                        }
                    }
                }
                return videoProcessingDetails;
            }
        }
        return null;
    }

}
