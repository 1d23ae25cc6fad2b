package upload.listener;

import net.welrolor.IdUrl;
import net.welrolor.TransferStats;
import sos.model.ApiEndpoint;
import sos.model.ExecutionMode;
import sos.model.UploadMode;
import upload.task.UploadTask;

import java.util.List;
import java.util.Map;

/**
 * 파일 업로드 수행 전/중/후에 발생하는 이벤트에 대한 콜백 메소드 정의
 */
public abstract class UploadCallback extends PreCheckCallback {
	/**
	 * 통신 시작 전에 발생한 오류를 전달받는 메소드
	 */
	@Override
	public abstract void onPreCheckError(Exception e);

	/**
	 * 업로드가 시작되기 전에 해당 파일에 대한 정보 조회 처리
	 */
	public void onPreparationStart(int target) {
	}

	/**
	 * 파일 업로드를 위해 대상 파일에 대한 데이터 정보가 정상적으로 조회가 되었을 경우의 호출되는 콜백 메소드
	 */
	public void onPreparationSuccess(int target, UploadMode uploadMode, ExecutionMode executionMode, String id) {
	}

	/**
	 * 준비 과정이 모두 끝난 후 최종적으로 호출되는 메소드
	 */
	public void onPreparationComplete(Map<Integer, String> sessions) {
	}

	/**
	 * 업로드가 시작 되기 전 대상 파일에 대한 정보 조회 중 오류가 발생하는 경우에 호출되는 메소드
	 */
	public abstract void onPreparationFailure(int target, Exception error);

	/**
	 * 업로드 파일별 업로드 Task 생성이 완료되는 시점에 호출되는 콜백 메소드
	 */
	public abstract void onCreation(int target, List<UploadTask> slices);

	/**
	 * 업로드 Task 생성을 시작할 때 호출되는 콜백 메소드
	 */
	public void onCreationStart(int target) {
	}

	/**
	 * 업로드 Task 생성 진행 상황을 알리는 콜백 메소드
	 */
	public void onCreationProgress(int target, int total) {
	}

	/**
	 * 업로드 Task 생성 중 오류가 발생한 경우 호출되는 콜백 메소드
	 */
	public abstract void onCreationFailure(int target, Exception e);

	/**
	 * 모든 업로드 건의 Task 생성이 완료되면 호출되는 메소드
	 */
	public void onCreationComplete(Map<Integer, List<UploadTask>> tasks) {
	}

	/**
	 * 업로드 진행 모니터링을 위해 진행률 변화시 호출되는 콜백 메소드
	 */
	public abstract void onFileUploadProgress(int target, int partNo, int total, TransferStats stats);

	/**
	 * 파일 업로드가 시작될 때 호출되는 콜백 메소드
	 */
	public void onFileUploadStart(int request, int units) {
	}

	/**
	 * 파일 데이터 업로드 진행률을 onFileDataUploadProgress로 전달합니다.
	 */
	public synchronized final void publishFileDataUploadProgress(int target, long written, long total, int partNo, int units) {
		// Subclasses override the protected hook; this synchronized final entry point means
		// progress calls from several upload threads never run the hook at the same time.
		onFileDataUploadProgress(target, written, total, partNo, units);
	}

	/**
	 * 파일 데이터 업로드 준비 시 호출되는 콜백 메소드
	 */
	public void onFileDataUploadPreparation(int partNo, long total) {
	}

	/**
	 * 파일 업로드 실행 중에 업로드 진행률을 사용자가 수신하고자 할 경우 오버라이딩할 콜백 메소드
	 */
	protected void onFileDataUploadProgress(int target, long written, long total, int partNo, int units) {
	}

	/**
	 * 요청 중 오류 발생시 재시도 하기 전에 호출되는 메소드
	 */
	public void onRequestRetry(int request, ApiEndpoint data, int retryCount, long delay, Exception e) {
	}

	/**
	 * 해당 파일의 업로드가 성공한 경우 호출되는 콜백 메소드
	 */
	public abstract void onFileUploadSuccess(int target, IdUrl idUrl, TransferStats stats);

	/**
	 * 파일 업로드 중 오류가 발생할 경우 호출되는 콜백 메소드
	 */
	public abstract void onFileUploadFailure(int target, String id, Exception e);

	/**
	 * 파일 업로드가 취소되는 경우 호출되는 콜백 메소드
	 */
	public void onFileUploadCancel(int fileNo) {
	}

	/**
	 * 모든 업로드 결과를 전달하는 메소드
	 */
	public abstract void onFileUploadComplete(Map<Integer, IdUrl> urls, Map<Integer, TransferStats> rates);
}
