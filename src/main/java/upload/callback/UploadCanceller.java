/*
 * Reports whether an upload has been cancelled; running upload code polls it.
 */
package upload.callback;

public interface UploadCanceller {
	public boolean isCanceled();
}
