/*
 * Uploads a list of local files through the SosClient SDK and measures video dimensions.
 * uploadFileList gives each path an IndexedUploadCallback holding its list position and the shared
 * SosUploadTask, then uploadFile initializes the SDK on first use before handing the file over. If
 * initialization fails, that file is not passed to the SDK and no callback is invoked for it here.
 * getVideoSize first takes the size of a full-screen thumbnail and falls back to reading video
 * metadata.
 */
package com.naver.plug.moot.sos.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.util.CafeLogFactory;
import com.naver.plug.cafe.util.storage.StorageManager;
import com.naver.plug.moot.sos.upload.task.SosUploadTask;
import net.welrolor.ServerInfo;
import sos.core.SosClient;
import sos.model.Environments;
import upload.callback.IndexedUploadCallback;
import upload.callback.UploadCanceller;
import upload.listener.ChunkUploadCallback;

import java.util.ArrayList;

public class UploadHelper {
    private static final CafeLogFactory LOGGER = CafeLogFactory.create("UploadHelper");

    /**
     * Release phase is checked first, then DEV maps to devEnv, and every other phase falls through
     * to stageEnv.
     */
    private static ServerInfo getServerType() {
        if (ResourceUtils.isReleasePhase())
            return Environments.releaseEnv;
        else if (ResourceUtils.getConfig().phase == ResourceUtils.Phase.DEV)
            return Environments.devEnv;
        else
            return Environments.stageEnv;
    }

    /**
     * Initializes the SDK only when it is not yet initialized, and sets the user id only right
     * after that first initialization, so a later call with a different userId keeps the earlier
     * id. Returns false when there is no context or initialization throws, for example when
     * package info for the app's own package cannot be found.
     */
    private static boolean prepareSdk(String userId) {
        if (!SosClient.isInitialized()) {
            try {
                Context context = ResourceUtils.getContext();
                if (context == null) {
                    return false;
                }

                // The cache directory and the app's versionName are read here, and
                // getPackageInfo's checked exception is caught below and turned into false.
                SosClient.initialize(context, getServerType(), StorageManager.getInstance().getCacheDirectory(null),
                        "bang", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception exception) {
                return false;
            }

            SosClient.setServiceUserId(userId);
        }

        return true;
    }

    /**
     * A missing metadata key makes parseInt fail with NumberFormatException, a subclass of
     * IllegalArgumentException, so the first catch turns it into null. A zero or negative width or
     * height also returns null.
     */
    private static Point getVideoSizeByRetriever(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (height <= 0 || width <= 0) {
                LOGGER.warn("MediaHelper::getVideoSize error negative value");
                return null;
            }

            return new Point(width, height);
        } catch (IllegalArgumentException e) {
            LOGGER.error(e, "MediaHelper::getVideoSize error");
            return null;
        } catch (RuntimeException ex) {
            LOGGER.error(ex, "MediaHelper::getVideoSize error");
            return null;
        } finally {
            // release is called on every path, and its own failure is swallowed so it
            // cannot replace the value being returned.
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the thumbnail's pixel dimensions when a thumbnail can be made. Only when it cannot
     * does the retriever path run, and its result is returned as is, including null.
     */
    public static Point getVideoSize(String filePath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if (bitmap != null) {
            return new Point(bitmap.getWidth(), bitmap.getHeight());
        }

        Point size = getVideoSizeByRetriever(filePath);
        if (size != null) {
            LOGGER.warn("MediaHelper::getVideoSize error thumbnail is null, retriever[%s]", size);
        }

        return size;
    }

    /**
     * The callback for filePaths[i] carries index i, which the task uses to key progress and
     * results. Files are submitted in list order, and each submission re-checks that the SDK is
     * ready.
     */
    static void uploadFileList(String serviceUserId, String version, String token, ArrayList<String> filePaths, SosUploadTask task, UploadCanceller canceller) {
        for (int index = 0; index < filePaths.size(); index++) {
            ChunkUploadCallback callback = new IndexedUploadCallback(index, task);
            uploadFile(serviceUserId, version, token, filePaths.get(index), callback, canceller);
        }
    }

    private static void uploadFile(String serviceUserId, String version, String token, String filePath, ChunkUploadCallback callback, UploadCanceller canceller) {
        if (!prepareSdk(serviceUserId)) {
            return;
        }

        SosClient.uploadFile(version, token, filePath, callback, canceller);
    }
}
