/*
 * Builds a request whose only "key" parameter is a query text asking for a video's thumbnails,
 * with the video id put into it; it carries no file, no names and an empty service code.
 */
package upload.info;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ThumbnailUploadInfo extends UploadInfo {

    /**
     * JSON-wrapped query text; String.format replaces its one %s with the video id, and each \\\"
     * yields an escaped quote inside the JSON string.
     */
    String query = "{\"query\":\"{video(id : \\\"%s\\\", type:[\\\"Thumbnails\\\"]) { type, status, data {...thumbnails } errors {code message} } } fragment thumbnails on Thumbnails {videoId type path timeMark}\"}";
    String videoId;

    public ThumbnailUploadInfo(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String[] getNames() {
        return new String[0];
    }

    @Override
    public String getServiceCode() {
        return "";
    }

    @Override
    public File getFile() {
        return null;
    }

    @Override
    public Map<String, Object> getParams() {

        Map<String, Object> params = new HashMap<>();
        params.put("key", String.format(query, this.videoId));

        return params;
    }
}
