/*
 * Describes one chunk of a file split into fixed-size pieces and exposes it to the uploader as a
 * parameter map, the file and a single service name. The constructor works out the chunk's
 * inclusive byte range from its zero-based index and the chunk size, and clips the end to the
 * file's last byte. getParams then reports that range together with a one-based chunk index and a
 * chunkUpload flag set to true.
 */
package upload.info;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ChunkedUploadInfo extends UploadInfo {

    String key;

    String serviceName;

    File file;

    String fileName;

    long fileSize;

    int chunkIndex;
    int chunkCount;

    int chunkSize;
    long currentChunkSize;

    long startByteOffset;
    long endByteOffset;

    public ChunkedUploadInfo(String key, File file, String serviceName, int chunkIndex, int chunkCount, int chunkSize, long currentChunkSize) {

        this.key = key;

        this.file = file;
        this.fileName = file.getName();
        this.fileSize = file.length();

        this.serviceName = serviceName;

        // Stored one-based, so the params report chunk 1 for the first chunk, while the offset
        // below still uses the zero-based argument.
        this.chunkIndex = chunkIndex + 1;
        this.chunkCount = chunkCount;

        this.chunkSize = chunkSize;
        this.currentChunkSize = currentChunkSize;

        // The cast to long comes before the multiply so large offsets don't overflow int; e.g.
        // index 2 with size 1048576 starts at byte 2097152.
        this.startByteOffset = ((long) chunkIndex * chunkSize);

        long lastByteIndex = this.fileSize - 1;

        // The end is inclusive and based on chunkSize, not currentChunkSize; for a 2500000-byte
        // file, index 2 of size 1048576 would end at 3145727 and is clipped to 2499999.
        this.endByteOffset = this.startByteOffset + this.chunkSize - 1;
        if(this.endByteOffset > lastByteIndex) {
            this.endByteOffset = lastByteIndex;
        }

    }

    @Override
    public String[] getNames() {
        return new String[]{this.serviceName};
    }

    @Override
    public File getFile() {
        return this.file;
    }

    @Override
    public Map<String, Object> getParams() {

        Map<String, Object> params = new HashMap<>();
        params.put("key", this.key);
        params.put("file", this.file);
        params.put("fileName", this.fileName);
        params.put("fileSize", this.fileSize);
        params.put("chunkIndex", this.chunkIndex);
        params.put("chunkCount", this.chunkCount);
        params.put("chunkSize", this.chunkSize);
        params.put("currentChunkSize", this.currentChunkSize);
        params.put("chunkUpload", true);
        params.put("startByteOffset", this.startByteOffset);
        params.put("endByteOffset", this.endByteOffset);

        return params;
    }

    @Override
    public String getServiceCode() {
        return "";
    }
}
