/*
 * Holds the state of one file upload split into units. It records the local file with its length
 * and modification time, the server and upload id, the upload mode, type and SDK version, the unit
 * size and count, a per-unit status array and the final result. It is a plain holder filled
 * through setters, and isComplete, which reads the per-unit array, is its only logic. No setter
 * checks its value against the others, so unitCount and the array's length stay in step only if
 * the caller keeps them so.
 */
package transfer.request;

import net.welrolor.ClientInfo;
import net.welrolor.IdUrl;
import sos.model.ContentType;
import sos.model.ExecutionMode;
import sos.model.SdkVersion;
import sos.model.UploadMode;

import java.io.File;
import java.util.concurrent.atomic.AtomicIntegerArray;

public class UploadInfo {

    /**
     * One slot per unit, where a slot holding 1 counts as uploaded; AtomicIntegerArray lets each
     * slot be read and set atomically. It stays null until setUnitUploadInfo is called.
     */
    private AtomicIntegerArray unitUploadInfo;
    private ClientInfo service;
    private ContentType fileType;
    private ExecutionMode uploadWay;
    private File file;
    /**
     * Result of the upload; null until setResult is called.
     */
    private IdUrl result;
    private SdkVersion sosVersion;
    private String udServer;
    private String uploadId;
    private UploadMode uploadType;
    /**
     * Defaults to 0 and is stored apart from the array, so setting it does not resize
     * unitUploadInfo.
     */
    private int unitCount = 0;
    /**
     * Stored as given; nothing here compares it with the file on disk.
     */
    private long fileLastModifiedTime;
    private long fileLength;
    /**
     * Only stored and returned; setLastUpdateTime is the only writer.
     */
    private long lastUpdateTime;
    /**
     * Defaults to 0 until setUnitSize is called.
     */
    private long unitSize = 0;

    // Загрузка завершена, когда каждая часть отмечена значением 1
    public boolean isComplete() {
        // Scans every slot without stopping early; any value other than 1 makes the result false,
        // so [1, 1, 0] gives false and [1, 1, 1] gives true. An empty array gives true, and a null
        // array throws NullPointerException.
        boolean isComplete = true;
        for (int i = 0; i < unitUploadInfo.length(); i++) {
            if (unitUploadInfo.get(i) != 1) {
                isComplete = false;
            }
        }
        return isComplete;
    }


    public void setUdServer(String udServer) {
        this.udServer = udServer;
    }

    public long getFileLastModifiedTime() {
        return fileLastModifiedTime;
    }

    public long getFileLength() {
        return fileLength;
    }

    public ContentType getFileType() {
        return fileType;
    }

    public String getUploadId() {
        return uploadId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }


    public IdUrl getResult() {
        return result;
    }

    public ClientInfo getService() {
        return service;
    }

    public SdkVersion getSosVersion() {
        return sosVersion;
    }

    public String getUdServer() {
        return udServer;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public long getUnitSize() {
        return unitSize;
    }

    /**
     * Returns the stored array itself, so a caller that sets its slots changes what isComplete
     * reports.
     */
    public AtomicIntegerArray getUnitUploadInfo() {
        return unitUploadInfo;
    }

    public UploadMode getUploadType() {
        return uploadType;
    }

    public ExecutionMode getUploadWay() {
        return uploadWay;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(UploadInfo.class.getSimpleName());
        builder.append("{");
        builder.append("sosVersion=");
        builder.append(sosVersion);
        builder.append(", service=");
        builder.append(service);
        builder.append(", udServer=");
        builder.append(udServer);
        builder.append(", uploadType=");
        builder.append(uploadType);
        builder.append(", uploadWay=");
        builder.append(uploadWay);
        builder.append(", file=");
        builder.append(file);
        builder.append(", fileLength=");
        builder.append(fileLength);
        builder.append(", fileLastModifiedTime=");
        builder.append(fileLastModifiedTime);
        builder.append(", fileLength=");
        builder.append(fileLength);
        builder.append(", fileType=");
        builder.append(fileType);
        builder.append(", id=");
        builder.append(uploadId);
        builder.append(", unitSize=");
        builder.append(unitSize);
        builder.append(", unitCount=");
        builder.append(unitCount);
        builder.append(", unitUploadInfo=");
        builder.append(unitUploadInfo);
        builder.append(", result=");
        builder.append(result);
        builder.append("}");
        return builder.toString();
    }

    public File getFile() {
        return file;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setUnitSize(long unitSize) {
        this.unitSize = unitSize;
    }

    public void setSosVersion(SdkVersion sosVersion) {
        this.sosVersion = sosVersion;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setService(ClientInfo service) {
        this.service = service;
    }

    public void setUploadType(UploadMode uploadType) {
        this.uploadType = uploadType;
    }

    public void setUploadWay(ExecutionMode uploadWay) {
        this.uploadWay = uploadWay;
    }

    public void setFile(File file) {
        this.file = file;
    }


    public void setFileLastModifiedTime(long fileLastModifiedTime) {
        this.fileLastModifiedTime = fileLastModifiedTime;
    }

    public void setFileType(ContentType fileType) {
        this.fileType = fileType;
    }


    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    /**
     * Keeps the given array rather than a copy, so later changes made through the caller's
     * reference show up in isComplete.
     */
    public void setUnitUploadInfo(AtomicIntegerArray unitUploadInfo) {
        this.unitUploadInfo = unitUploadInfo;
    }


    public void setResult(IdUrl result) {
        this.result = result;
    }
}
