package upload.video;

import android.graphics.Point;
import android.util.Log;

import sos.core.SosClient;
import upload.listener.ChunkUploadCallback;
import upload.listener.ParamProcessor;
import sos.model.ApiEndpoint;
import sos.model.ErrorCode;
import sos.model.ExecutionMode;
import sos.model.LogCategory;
import sos.model.UploadMode;
import net.welrolor.ServerInfo;
import net.welrolor.TransferStats;
import transfer.request.ConfigRequest;
import transfer.request.HttpRequestTask;
import transfer.request.InfoRequest;
import transfer.request.RequestResult;
import transfer.request.StatusRequest;
import upload.info.ChunkedUploadInfo;
import upload.info.ThumbnailUploadInfo;
import upload.info.TokenUploadInfo;
import upload.response.MessageUploadStage;
import upload.response.ProcessingStatus;
import upload.response.ProcessingUploadStage;
import upload.response.ServerMessage;
import upload.task.UploadTask;
import upload.callback.UploadCanceller;
import upload.task.listener.ChunkUploadListener;
import app.upload.net.FileUtils;
import app.upload.net.ReportUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Runs one video upload on the calling thread: opens a session, uploads the chunks in parallel,
 * then polls until the server reports processing is done.
 */
public class VideoUploadTask implements Runnable {
	File cacheRootDir;
	ServerInfo environment;
	String version;
	String token;
	String filePath;
	long chunkSize;
	ChunkUploadCallback callback;
	UploadCanceller cancelCheck;

	public VideoUploadTask(File cacheRootDir, ServerInfo environment, String version, String token, String filePath, long chunkSize, int maxRetryCount,
			ParamProcessor paramProcessor, ChunkUploadCallback callback, UploadCanceller cancelCheck) {
		this.cacheRootDir = cacheRootDir;
		this.environment = environment;
		this.version = version;
		this.token = token;
		this.filePath = filePath;
		this.chunkSize = chunkSize;
		this.callback = callback;
		this.cancelCheck = cancelCheck;
	}

	private RequestResult<MessageUploadStage> prepareVideoSession(ServerInfo environment,
			File cacheRootDir, String version, String token, String filePath, long chunkSize)
			throws IOException, InterruptedException, JSONException {
		 // Declare the intermediate HttpRequestTask for later
		File file = new File(filePath);
		HttpRequestTask<RequestResult<MessageUploadStage>, MessageUploadStage> httpRequest = null;

		try {
			httpRequest = new ConfigRequest(cacheRootDir, ApiEndpoint.VIDEO_SESSION,
							new TokenUploadInfo(version, token, file, chunkSize),
							environment.getSessionServer(), 1, null, null);
			// Runs the request synchronously on this thread.
			return httpRequest.call();

		} catch (Exception e) {

			// Log preparation exceptions and rethrow it to allow the parent task to handle failure callbacks
			Log.e("ContentValues", ErrorCode.PREPARATION_FAILURE.getMessage() + " Exception = " + ReportUtils.stackTraceToString(e));
			// httpRequest is still null here if building the request threw.
			SosClient.dispatchLog(LogCategory.ERROR, ReportUtils.buildErrorReport(httpRequest, e));

            throw(e);
		}
	}

	public void run() {

		try {
			// Retrieve the upload parameters from the video session endpoint
			RequestResult<MessageUploadStage> requestResult = prepareVideoSession(this.environment, this.cacheRootDir, this.version, this.token, this.filePath, this.chunkSize);
			File file = new File(this.filePath);

			ServerMessage message = requestResult.getResponseBody().getMessage();

			// Send the chunks to the service if a user hasn't requested that you stop
			if (cancelCheck == null || cancelCheck.isCanceled()) {
				if (this.callback != null) callback.onComplete();
			} else if (uploadChunks(file, message.getMessage(), this.version, (int) this.chunkSize, this.callback) && !cancelCheck.isCanceled()) {
				waitForValidation(message.getMessage(), null, this.callback, this.cancelCheck);
			} else {
				// Notify the callback of failure if the chunk upload failed or was cancelled meanwhile
				if (this.callback != null) callback.onFailure(new Exception("Video Upload Fail"));
			}
		} catch (Exception e) {
			// Any exception from the session or validation steps goes to onFailure.
			if (this.callback != null) callback.onFailure(e);
		}
	}

	private boolean uploadChunks(File file, String fileHandle, String serviceVersion, int chunkSize, ChunkUploadCallback callback) {

		List<UploadTask> uploadTasks = null;

		// Create Chunk Upload Requests
		try {
			List<HttpRequestTask> chunkTasks = createChunkUploads(
					SosClient.getEnvironment().getUdServer(),
					serviceVersion,
					fileHandle,
					this.cacheRootDir,
					file,
					3,
					chunkSize,
					null,
					callback);

			// One UploadTask per chunk, sharing one listener that counts all chunks.
			uploadTasks = new ArrayList<UploadTask>();

			// Create a listener shared by the upload chunks
			ChunkUploadListener chunkUploadListener = new ChunkUploadListener(chunkTasks.size(), callback);

			// Create an upload task for each chunk with the shared listener
			for (HttpRequestTask chunkTask : chunkTasks) {
				uploadTasks.add(new UploadTask(chunkTask, chunkUploadListener));
			}

			// Return the UploadTasks to the callback now that they have been created
			if (callback != null) callback.onFilesCreated(uploadTasks);

			// Submit Chunk Upload Requests to the Upload Service
			SosClient.submitUploadTasks(UploadMode.CHUNK, ExecutionMode.PARALLEL, uploadTasks);

			// Wait for every chunk and check that it succeeded
			for (int i = 0, size = uploadTasks.size(); i < size; i++) {
				// Blocks on each chunk in order; a cancelled or failed chunk throws, which also
				// counts as failure.
				if (!uploadTasks.get(i).get().isSuccess()) return false;
			}

			// All of the chunk uploads succeeded
			return true;
		} catch (Exception e) {
			// Any error counts as a failed upload
			return false;
		}
	}

	private void waitForValidation(
			String fileHandle,
			TransferStats transferInfo,
			ChunkUploadCallback callback,
			UploadCanceller cancelCallback) throws IOException, InterruptedException, JSONException {

		// Polls once a second with no limit; only a DONE state, cancellation or an exception ends
		// the loop.
		do {

			// Stop if we have been cancelled
			if (cancelCallback.isCanceled()) return;

			// Build a InfoRequest object for the completion check
			InfoRequest checkTask =
					new InfoRequest(
							this.cacheRootDir,
							ApiEndpoint.VIDEO_VALIDATE,
							new ThumbnailUploadInfo(fileHandle),
							this.environment.getValidationServer(),
							1,
							null,
							null);

			// Make the InfoRequest request to see if the file upload was complete
			ProcessingUploadStage response = (ProcessingUploadStage) checkTask.call().getResponseBody();
			ProcessingStatus responseStatus = response.getStatus();

			// Determine if have completion and upload or sleep for a moment
			if (responseStatus.getState() == ProcessingStatus.ProcessingState.DONE) {

				// Notify the success and send the response to the callback
				if (callback != null) {
					// transferInfo is always null from run.
					callback.onUnitSuccess(response.createUploadInfo(), transferInfo);
				}

				// Stop if we get a success status
				return;
			}

			// A failure state, or none, parses as UNKNOWN: processing will not reach DONE
			if (responseStatus.getState() == ProcessingStatus.ProcessingState.UNKNOWN) {
				throw new IllegalStateException("Video Processing Fail");
			}

			// Sleep for one second before checking again
			Thread.sleep(1000);

		} while (true);
	}

	private static List<HttpRequestTask> createChunkUploads(
			String udServer,
			String serviceVersion,
			String videoHandle,
			File cacheRootDir,
			File file,
			int maxRetryCount,
			int chunkAllocatedBytes,
			ParamProcessor paramProcessor,
			ChunkUploadCallback callback) {

		List<HttpRequestTask> tasks = new ArrayList<HttpRequestTask>();

		// Get the file size information from the source
		long totalSize = file.length();

		// Split the file into chunks
		ArrayList<Point> chunkInfo = FileUtils.splitIntoUnits(file, chunkAllocatedBytes);

		// Create each of the chunk request tasks that will upload the data
		for (int i = 0; i < chunkInfo.size(); i++) {
			ChunkedUploadInfo uploadInfo =
					new ChunkedUploadInfo(
							videoHandle,
							file,
							serviceVersion,
							i,
							chunkInfo.size(),
							chunkAllocatedBytes,
							chunkInfo.get(i).y);

			// Each chunk gets its index and the total count so the server can assemble them.
			tasks.add(new StatusRequest(cacheRootDir, ApiEndpoint.VIDEO_UPLOAD, uploadInfo, udServer, maxRetryCount, paramProcessor, callback));
		}

		return tasks;
	}

}
