/*
 * Runs the video-upload step of a stepwise posting task. validateStatus must run first: it stores
 * the step data as PostStepData and counts the new videos, and the step proceeds only if there is
 * at least one. startUpload then collects the new videos' local paths and builds an SosUploadTask
 * whose callbacks write server ids, URLs and sizes back into those same Video objects. It then
 * requests an upload token, and the token listeners carry the flow on asynchronously. The
 * canceller, the token listener and the task callbacks all read one atomic canceled flag.
 */
package com.naver.plug.moot.sos.upload;

import com.naver.plug.cafe.util.CafeLogFactory;
import com.naver.plug.moot.api.request.MootRequests;
import com.naver.plug.moot.model.Post.Post.Content;
import com.naver.plug.moot.model.comment.PhotoMetadata;
import com.naver.plug.moot.model.sos.SosError;
import com.naver.plug.moot.model.sos.SosFileResultMessage;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.PostStepData;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;
import com.naver.plug.moot.sos.upload.task.SosProgressListener;
import com.naver.plug.moot.sos.upload.task.SosUploadTask;
import net.welrolor.IdUrl;
import net.welrolor.TransferStats;
import upload.callback.UploadCanceller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoUploadWorker extends UploadWorkerBase {
    private static final CafeLogFactory LOGGER = CafeLogFactory.create("VideoUploadWorker");

    SosUploadTask uploadTask;

    PostStepData videoStep;

    ArrayList<String> videoPaths;

    /**
     * Shared between threads: cancel sets it, and VideoUploadCanceler, the token listener and
     * onUploadResults read it.
     */
    AtomicBoolean canceled = new AtomicBoolean(false);
    UploadCanceller cancelChecker = VideoUploadCanceler.create(this);

    /**
     * Nothing in this class resets this count, so each validateStatus call on the same worker adds
     * to the earlier total.
     */
    private int newVideoCount = 0;

    public VideoUploadWorker(MootStepwiseTaskService service) {
        super(service, Step.VIDEO_UPLOAD);
    }

    @Override
    protected Object doInBackground(Object[] stepDatas) {
        return startUpload((StepBaseData[]) stepDatas);
    }

    /**
     * Returns false for null data, a DONE step, data that is not PostStepData, or no new videos.
     * For example, three videos with one new gives a count of 1 and returns true.
     */
    @Override
    public boolean validateStatus(StepBaseData pStepBase) {
        LOGGER.debug(":::PostingWorker : VideoUploadWorker valifyStatus");
        stepData = pStepBase;

        if (stepData == null) return false;

        if (stepData.step == Step.DONE) {
            return false;
        }

        if (!(stepData instanceof PostStepData)) {
            return false;
        }

        videoStep = (PostStepData) stepData;
        Map<String, Content.Video> videoMap = videoStep.getVideos();

        if (videoMap != null && videoMap.size() > 0) {
            Set<String> videoKeys = videoMap.keySet();
            for (String key : videoKeys) {
                Content.Video videoInfo = videoMap.get(key);

                // This check runs only inside the loop, so a cancelled step with no videos reaches
                // the count check below and returns false there.
                if (stepData.step == Step.CANCEL) {
                    return false;
                }

                if (videoInfo.isNew()) {
                    newVideoCount++;
                }
            }
        }

        if (newVideoCount <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Works from the stepData and videoStep stored by validateStatus. It returns right after the
     * token request, and the upload itself continues in callbacks.
     */
    protected StepBaseData startUpload(StepBaseData... stepDatas) {
        LOGGER.debug(":::PostingWorker : VideoUploadWorker start -> %s (phase:%s)", stepData.getId(), stepData.step.name());
        Map<String, Content.Video> videos = videoStep.getVideos();
        // These maps link each new video to its position in videoPaths, which is also the SDK file
        // index. For example, keys A (old), B (new) and C (new) give B at 0 and C at 1.
        final Map<Content.Video, Integer> indexByVideo = new HashMap<Content.Video, Integer>();
        final Map<Integer, Content.Video> videoByIndex = new HashMap<Integer, Content.Video>();
        videoPaths = new ArrayList<String>();

        SosProgressListener sosProgressListener = new SosProgressListener() {
            private int progress = 0;

            @Override
            public void onProgressChanged(int fileIndex, long progress, long progressMax) {
                LOGGER.debug(":::PostingWorker : PhotoWorker onProgressChanged -> index = " + fileIndex + ", progress "
                        + progress + ", total = " + progressMax);

                // Percentage of the current file only. For example, 512 of 2048 bytes gives 25.
                // Events from every file overwrite this one value.
                this.progress = (int) (progress * 100 / progressMax);
                service.notifyProgress(stepData, this.progress, -1, -1);
            }
        };

        int index = 0;
        for (String key : videos.keySet()) {
            Content.Video video = videos.get(key);
            // Only new videos are sent: an uploaded one already holds its server URL here.
            if (!video.isNew()) {
                continue;
            }
            // For a new video this field is read as the local file path that is uploaded.
            videoPaths.add(video.getImageUrl());
            indexByVideo.put(video, index);
            videoByIndex.put(index, video);

            index++;
        }

        uploadTask = new SosUploadTask(videoPaths, sosProgressListener) {
            @Override
            public void onError(SosError error) {
                // Any SDK error fails the whole step, and the error details are only logged.
                onStepFailed(stepData, new Exception());
                String errMsg = String.format("VideoUploadFailed statusCode:%d result:%s", error.getResultCode(), error.getMessage());
                LOGGER.warn(errMsg, new Throwable(errMsg));
            }

            @Override
            public void onFileUploadSuccess(final int index, final IdUrl idUrl, TransferStats stats) {
                super.onFileUploadSuccess(index, idUrl, stats);
                // Each successful file updates its video and notifies the service at once, so
                // partial results appear before every file has finished.
                videoByIndex.get(index).setVideoId(idUrl.getId());
                videoByIndex.get(index).setImageUrl(idUrl.getUrl());
                service.notifyUpdated(stepData);
            }

            @Override
            public void cancel() {
                super.cancel();
            }

            @Override
            public void onUploadResults(Map<Integer, SosFileResultMessage> resultMessageMap) {
                // Checked first, so results that arrive after cancel report cancellation and do
                // not fill in the videos.
                if (canceled.get()) {
                    service.notifyCanceled(stepData);
                    return;
                }

                // No results at all counts as a failure, reported with a null exception.
                if (resultMessageMap == null || resultMessageMap.size() == 0) {
                    onStepFailed(stepData, null);
                } else {
                    Set<String> videoKeys = videos.keySet();
                    for (String key : videoKeys) {
                        Content.Video video = videos.get(key);
                        // Videos not uploaded in this run, which are the old ones, are missing
                        // from indexByVideo and are left unchanged.
                        if (!indexByVideo.containsKey(video)) {
                            continue;
                        }
                        int videoIndex = indexByVideo.get(video);
                        video.setVideoId(resultMessageMap.get(videoIndex).getId());
                        video.setImageUrl(resultMessageMap.get(videoIndex).getUrl());
                        video.setMetadata(new PhotoMetadata(
                                resultMessageMap.get(videoIndex).getWidth(),
                                resultMessageMap.get(videoIndex).getHeight()));
                    }
                    service.notifyCompleted(stepData);
                }
            }
        };

        // The request is asynchronous: the response listener starts the file uploads and the error
        // listener fails the step.
        MootRequests.requestVideoToken(VideoTokenResponseListener.create(this), VideoTokenErrorListener.create(this));
        LOGGER.debug(":::PostingWorker : VideoUploadWorker thread run -> %s", this.stepData.getId());
        return stepData;
    }

    @Override
    public void cancel() {
        if (uploadTask != null) {
            uploadTask.cancel();
        }
        canceled.set(true);
    }
}
