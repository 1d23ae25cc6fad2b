package upload.callback;

import upload.listener.ChunkUploadCallback;
import upload.listener.UploadCallback;
import net.welrolor.IdUrl;
import net.welrolor.TransferStats;
import upload.task.UploadTask;

import java.util.List;

/**
 * Forwards chunk callbacks to an UploadCallback and tags each one with this file's index, so one
 * delegate can serve several files.
 */
public class IndexedUploadCallback extends ChunkUploadCallback {
	/**
	 * Passed unchanged to every delegate call.
	 */
	int fileIndex;

	UploadCallback delegate;

	public IndexedUploadCallback(int fileIndex, UploadCallback delegate) {
		this.fileIndex = fileIndex;
		this.delegate = delegate;
	}

	@Override
	public void onFailure(Exception e) {
		// A failure of this file before its uploads run is reported as a creation failure for its
		// index.
		delegate.onCreationFailure(fileIndex, e);
	}

	@Override
	public void onPreCheckError(Exception e) {
		// Forwarded without the index.
		delegate.onPreCheckError(e);
	}

	@Override
	public void onFilesCreated(List<UploadTask> uploads) {
		delegate.onCreation(fileIndex, uploads);
	}

	@Override
	public void onUnitFailure(String requestId, Exception exception) {
		delegate.onFileUploadFailure(fileIndex, requestId, exception);
	}

	@Override
	public void onUnitProgress(int successCount, int overallCount,
			TransferStats transferInfo) {
		delegate.onFileUploadProgress(fileIndex, successCount, overallCount,
				transferInfo);
	}

	@Override
	public void onUnitSuccess(IdUrl response, TransferStats transferInfo) {
		delegate.onFileUploadSuccess(fileIndex, response, transferInfo);
	}

}
