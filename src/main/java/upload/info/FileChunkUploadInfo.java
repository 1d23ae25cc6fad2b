/*
 * Holds the settings for uploading one unit of a file, a byte range supplied by the caller, and
 * checks them only when getParams is called. getParams rejects a missing or empty file, a null
 * content type, an index outside 0 to unitCount-1, or offsets outside the file. It then requires
 * userId in NORMAL mode and id in any other mode, and builds the map from the checked values.
 * maxEncodeTime is added only when positive, and a "range" text only outside NORMAL mode.
 * getServiceCode comes from the content type; the serviceCode field goes into the map instead.
 */
package upload.info;

import android.text.TextUtils;

import sos.model.ContentType;
import sos.model.UploadMode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileChunkUploadInfo extends UploadInfo {

    private String serviceCode;

    private UploadMode uploadType;

    private File file;

    private ContentType fileType;

    private int unitCount;

    private int unitIndex;

    private long startByteOffset;

    private long endByteOffset;

    private int bufferSize;

    private int maxEncodeTime;

    private String id;

    private String userId;

    /**
     * Stores the arguments as given without checking them; the offsets are inclusive byte
     * positions, and all validation waits for getParams.
     */
    public FileChunkUploadInfo(String serviceCode, UploadMode uploadType, File file, ContentType fileType,
            int unitCount, int unitIndex, long startByteOffset, long endByteOffset, int bufferSize,
            int maxEncodeTime, String id, String userId) {
        this.serviceCode = serviceCode;
        this.uploadType = uploadType;
        this.file = file;
        this.fileType = fileType;
        this.unitCount = unitCount;
        this.unitIndex = unitIndex;
        this.startByteOffset = startByteOffset;
        this.endByteOffset = endByteOffset;
        this.bufferSize = bufferSize;
        this.maxEncodeTime = maxEncodeTime;
        this.id = id;
        this.userId = userId;
    }

    @Override
    public String[] getNames() {
        return new String[0];
    }

    @Override
    public String getServiceCode() {
        // Reads the content type directly, so a null fileType throws NullPointerException here.
        return this.fileType.getName();
    }

    @Override
    public File getFile() {
        return this.file;
    }

    @Override
    public Map<String, Object> getParams() {

        // Bounds are checked against the file's length at call time, so a file that shrank after
        // construction fails here; e.g. a 1000-byte file accepts offsets 0 through 999 only.
        if (this.file == null
                || !this.file.exists()
                || this.file.length() <= 0
                || this.fileType == null
                || this.unitIndex < 0 || this.unitIndex >= this.unitCount
                || this.startByteOffset < 0 || this.startByteOffset >= this.file.length()
                || this.endByteOffset < 0 || this.endByteOffset >= this.file.length()
                || this.bufferSize <= 0 || this.bufferSize < 0) {

            // describe() is appended so the exception shows every value, including whether the
            // file exists and its current length.
            throw new IllegalArgumentException("Incorrect Upload Parameter Values. : " + describe());
        }

        // NORMAL uploads need a userId and every other mode needs an id; TextUtils.isEmpty rejects
        // both null and "".
        if(this.uploadType == UploadMode.NORMAL) {
            if(TextUtils.isEmpty(this.userId)) {
                throw new IllegalArgumentException("Incorrect [" + this.uploadType + "] Upload Parameter Values. : " + describe());
            }
        } else {
            if(TextUtils.isEmpty(this.id)) {
                throw new IllegalArgumentException("Incorrect [" + this.uploadType + "] Upload Parameter Values. : " + describe());
            }
        }

        Map<String, Object> info = new HashMap<>();
        info.put("file", this.file);
        info.put("unitCount", this.unitCount);
        info.put("unitIndex", this.unitIndex);
        info.put("startByteOffset", this.startByteOffset);
        info.put("endByteOffset", this.endByteOffset);
        info.put("bufferSize", this.bufferSize);

        // A zero or negative value leaves the key out of the map instead of sending it.
        if(this.maxEncodeTime > 0) {
            info.put("maxEncodeTime", this.maxEncodeTime);
        }

        info.put("serviceCode", this.serviceCode);
        if(this.uploadType == UploadMode.NORMAL) {
            info.put("userId", this.userId);
        } else {
            info.put("id", this.id);
            // Inclusive range text, e.g. offsets 0 and 1048575 give "0-1048575".
            info.put("range", String.format("%d-%d", this.startByteOffset, this.endByteOffset));
        }

        return info;

    }

    public int getBufferSize() {
        return bufferSize;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    /**
     * Builds a one-line summary for the error messages; a null file prints NULL, otherwise the
     * file's existence and length are read at call time, and userId is labelled serviceUserId.
     */
    public String describe() {

        return FileChunkUploadInfo.class.getSimpleName() + "{" +
                "serviceUserId=" + this.userId +
                ", uploadType=" + this.uploadType +
                ", file=" + (this.file == null
                                ? "NULL"
                                : "[Path : " + this.file.getAbsolutePath() +
                                  ", Exists : " + this.file.exists() +
                                  ", Length : " + this.file.length() + "]") +
                ", fileType=" + this.fileType +
                ", id=" + this.id +
                ", unitCount=" + this.unitCount +
                ", unitIndex=" + this.unitIndex +
                ", startByteOffset=" + this.startByteOffset +
                ", endByteOffset=" + this.endByteOffset +
                ", bufferSize=" + this.bufferSize +
                ", maxEncodeTime=" + this.maxEncodeTime +
                '}';

    }
}
