package upload.listener;

import net.welrolor.IdUrl;
import net.welrolor.TransferStats;
import sos.model.ApiEndpoint;
import upload.task.UploadTask;

import java.util.List;

/**
 * Chunk-level callbacks for one file's units, with partNo identifying the unit in progress and
 * success events.
 */
public abstract class ChunkUploadCallback extends PreCheckCallback {
	/**
	 * 업로드 Task 생성이 완료되는 시점에 호출되는 메소드
	 */
	public abstract void onFilesCreated(List<UploadTask> slices);

	/**
	 * 청크 업로드 중 지정한 단위만큼의 구간 데이터 전송이 시작되는 시점에 호출되는 콜백 메소드
	 */
	public void onUnitStart(int partNo) {
	}

	/**
	 * 청크 업로드 진행률 변화시 호출되는 콜백 메소드
	 */
	public abstract void onUnitProgress(int partNo, int total, TransferStats stats);

	/**
	 * 청크 업로드 중 오류가 발생할 경우 호출되는 콜백 메소드
	 */
	public abstract void onUnitFailure(String url, Exception e);

	/**
	 * 청크 업로드중 지정한 크기만큼 해당 구간 데이터 업로드가 성공이 되었을 경우 호출되는 콜백 메소드
	 */
	public abstract void onUnitSuccess(IdUrl url, TransferStats stats);

	/**
	 * 청크 업로드 진행률을 통지하는 메소드로, 아무 처리도 하지 않습니다.
	 */
	public synchronized final void publishProgress(long written, long chunked, int partNo, int total) {
	}

	/**
	 * 청크 업로드 시도 중 오류 발생시 재시도 전에 호출되는 메소드
	 */
	public void onRequestRetry(ApiEndpoint request, int retryCount, long delay, Exception e) {
	}

	/**
	 * 청크 업로드 처리 중 오류가 발생한 경우 호출되는 콜백 메소드
	 */
	public abstract void onFailure(Exception e);

	/**
	 * 청크 업로드가 완료된 시점에 호출되는 콜백 메소드
	 */
	public void onComplete() {
	}

	/**
	 * 통신 시작 전에 발생한 오류를 전달받는 메소드
	 */
	@Override
	public abstract void onPreCheckError(Exception e);
}
