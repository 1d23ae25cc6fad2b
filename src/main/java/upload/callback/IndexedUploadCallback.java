package upload.callback;

import upload.listener.ChunkUploadCallback;
import upload.listener.UploadCallback;
import net.welrolor.IdUrl;
import net.welrolor.TransferStats;
import upload.task.UploadTask;

import java.util.List;

/**
 * Forwards chunk callbacks to an UploadCallback and tags each one with this unit's index, so one
 * delegate can serve several units.
 */
public class IndexedUploadCallback extends ChunkUploadCallback {
	/**
	 * Passed unchanged to every delegate call.
	 */
	int chunkIndex;

	UploadCallback delegate;

	public IndexedUploadCallback(int chunkIndex, UploadCallback delegate) {
		this.chunkIndex = chunkIndex;
		this.delegate = delegate;
	}

	@Override
	public void onFailure(Exception e) {
		// A failure of this unit before its uploads run is reported as a creation failure for its
		// index.
		delegate.onCreationFailure(chunkIndex, e);
	}

	@Override
	public void onPreCheckError(Exception e) {
		// Forwarded without the index.
		delegate.onPreCheckError(e);
	}

	@Override
	public void onFilesCreated(List<UploadTask> uploads) {
		delegate.onCreation(chunkIndex, uploads);
	}

	@Override
	public void onUnitFailure(String requestId, Exception exception) {
		delegate.onFileUploadFailure(chunkIndex, requestId, exception);
	}

	@Override
	public void onUnitProgress(int successCount, int overallCount,
			TransferStats transferInfo) {
		delegate.onFileUploadProgress(chunkIndex, successCount, overallCount,
				transferInfo);
	}

	@Override
	public void onUnitSuccess(IdUrl response, TransferStats transferInfo) {
		delegate.onFileUploadSuccess(chunkIndex, response, transferInfo);
	}

}
