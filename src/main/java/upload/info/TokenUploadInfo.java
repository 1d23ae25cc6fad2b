/*
 * Describes a chunked upload by token, file name, file size and chunk size, and sends these with
 * the chunkUpload flag set to true under a single service name. getFile returns null, so the file
 * content itself is not part of this request.
 */
package upload.info;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TokenUploadInfo extends UploadInfo {

    String token;
    String fileName;
    long fileSize;
    long chunkSize;

    String serviceName;

    public TokenUploadInfo(String serviceName, String token, File file, long chunkSize) {

        this.token = token;
        // Name and length are read once here; File.length() gives 0 for a file that doesn't exist,
        // and later changes to the file are not seen.
        this.fileName = file.getName();
        this.fileSize = file.length();
        this.chunkSize = chunkSize;

        this.serviceName = serviceName;
    }

    @Override
    public String[] getNames() {
        return new String[]{this.serviceName};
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
        params.put("token", this.token);
        params.put("fileName", this.fileName);
        params.put("fileSize", this.fileSize);
        params.put("chunkSize", this.chunkSize);
        params.put("chunkUpload", true);

        return params;
    }
}
