package upload.listener;

/**
 * Base of both callback types, so the pre-transfer error hook has one shared signature for
 * whole-file and chunk uploads.
 */
abstract class PreCheckCallback {
	/**
	 * 통신 시작 전에 발생한 오류를 전달받는 메소드
	 */
	public abstract void onPreCheckError(Exception e);
}
