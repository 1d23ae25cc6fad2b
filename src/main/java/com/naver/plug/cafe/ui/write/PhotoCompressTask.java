/*
 * Shrinks a chosen photo on a background thread so its long side is at most 1280 px, applies its
 * EXIF rotation, and writes it as a JPEG into a Glide cache folder. compress starts a
 * ProgressTracker entry and wraps the caller's callback so the entry finishes when the result
 * arrives; GIFs can skip compression. When compression fails, or writes nothing, the callback gets
 * the original Uri back. cleanTempFiles later deletes the JPEGs left in that folder.
 */
package com.naver.plug.cafe.ui.write;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.naver.plug.cafe.ui.widget.progress.ProgressTracker;
import com.naver.plug.cafe.util.CafeLogFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class PhotoCompressTask extends AsyncTask<Uri, Void, Uri> {

    private static final int JPEG_QUALITY = 90;
    /**
     * Largest allowed width or height of the saved image, in pixels.
     */
    public static final int MAX_DIMENSION = 1280;

    static final CafeLogFactory LOG = CafeLogFactory.create(PhotoCompressTask.class
            .getSimpleName());

    /**
     * Silences the lint warning about a task holding a Context that can outlive it.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private UriCallback callback;
    /**
     * JPEG quality from 0 to 100, passed to Bitmap.compress.
     */
    private int quality;


    private PhotoCompressTask(Context context, int quality) {
        this.context = context;
        this.quality = quality;
    }

    /**
     * Returns without any callback when uri or callback is null. With skipGif set, a GIF is handed
     * back at once on the caller's thread with no progress entry.
     */
    public static void compress(Context context, Uri uri, UriCallback callback, int quality,
                                boolean skipGif) {
        if (uri == null || callback == null) {
            return;
        }

        if (skipGif && isGif(context, uri)) {
            callback.onResult(uri);
            return;
        }

        // Each task gets a random tag, so concurrent compressions track their progress separately.
        String tag = UUID.randomUUID().toString();

        ProgressTracker.start(tag);

        PhotoCompressTask task = new PhotoCompressTask(context, quality);
        task.setCallback(CallbackWrapper.wrap(callback, tag));
        // THREAD_POOL_EXECUTOR lets several compressions run in parallel instead of waiting in
        // AsyncTask's serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
    }

    public static void compress(Context context, Uri uri, UriCallback callback) {
        PhotoCompressTask.compress(context, uri, callback, JPEG_QUALITY, true);
    }

    /**
     * A Uri counts as a GIF if the content resolver reports image/gif or, failing that, if its
     * path ends in .gif in any letter case.
     */
    public static boolean isGif(Context context, Uri uri) {
        boolean isGif = false;

        if (uri == null) {
            return false;
        }

        String mime = getMimeType(context, uri);
        if ("image/gif".equals(mime)) {
            isGif = true;
        } else {
            String path = uri.getPath();

            if (path != null && path.toLowerCase().endsWith(".gif")) {
                isGif = true;
            }
        }
        return isGif;
    }

    /**
     * Returns null when the query throws, which is logged, when it returns no cursor, or when the
     * cursor has no rows.
     */
    private static String getMimeType(Context context, Uri uri) {
        String mimeType = null;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"mime_type"}, null, null,
                    null);
            if (cursor != null && cursor.moveToNext()) {
                mimeType = cursor.getString(0);
            }
        } catch (Exception e) {
            LOG.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mimeType;
    }

    /**
     * Doubles the sample size while half the source size divided by it still meets both targets,
     * which gives the largest power of two that keeps the decoded image at least the requested
     * size. For 4000x3000 with a 1280x960 target, the halves are 2000x1500; a size of 1 passes, so
     * the size becomes 2; 1500/2 = 750 is below 960, so 2 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Compressed JPEGs are written to this Glide cache folder, and TempCleanupTask deletes them
     * from it.
     */
    public static File getTempDir(Context context) {
        return Glide.getPhotoCacheDir(context, "write_temporary_images_disk_cache");
    }

    /**
     * A null context is ignored. The deletion runs on a new thread so the caller does not wait for
     * it.
     */
    public static void cleanTempFiles(Context context) {
        if (context == null) {
            return;
        }
        new Thread(TempCleanupTask.create(context)).start();
    }

    private void setCallback(UriCallback callback) {
        this.callback = callback;
    }

    /**
     * Converts the three rotate orientations to degrees. Normal, mirrored, missing or unreadable
     * orientations give 0.
     */
    private int getExifRotation(String path) {
        int rotation = 0;

        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            LOG.error(e);
        }

        return rotation;
    }

    /**
     * Gets a local file for the Uri: a file Uri is used directly, and other Uris are fetched
     * through Glide's blocking get(). The image is then decoded with subsampling, scaled, rotated
     * and saved as a new JPEG. Any exception returns the input Uri.
     */
    protected Uri compressImage(Uri... params) {
        Uri uri = params[0];

        try {
            File file;
            if (TextUtils.equals(uri.getScheme(), "file")) {
                file = new File(uri.getPath());

                if (!file.exists()) {
                    throw new FileNotFoundException();
                }
            } else {
                file = Glide
                        .with(context)
                        .load(uri)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only reads the bounds: it fills outWidth and outHeight without decoding
            // any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);

            int rWidth;
            int rHeight;
            // Fits the longer side to MAX_DIMENSION and keeps the aspect ratio; 4000x3000 gives
            // 1280x960, and 800x600 stays 800x600.
            if (options.outWidth > options.outHeight) {
                rWidth = Math.min(options.outWidth, MAX_DIMENSION);
                rHeight = options.outHeight * rWidth / options.outWidth;
            } else {
                rHeight = Math.min(options.outHeight, MAX_DIMENSION);
                rWidth = options.outWidth * rHeight / options.outHeight;
            }

            options.inSampleSize = PhotoCompressTask.calculateInSampleSize(options, rWidth, rHeight);
            options.inJustDecodeBounds = false;

            // The sample size is a power of two, so the result can still be too large: 4000x3000
            // decodes to 2000x1500.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);

            // 이후 이미지 사이즈 다시한번 조정
            if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > MAX_DIMENSION) {
                // With filter set to false, the scaling is not bilinear-filtered.
                bitmap = Bitmap.createScaledBitmap(bitmap, rWidth, rHeight, false);
            }

            int degree = getExifRotation(file.getPath());

            // Rotation comes after scaling, so the smaller bitmap is the one rotated; at 90 or 270
            // degrees its width and height swap.
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degree);

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            }

            // A random file name, so results from parallel tasks do not overwrite each other.
            String path = PhotoCompressTask.getTempDir(context) + "/"
                    + UUID.randomUUID().toString() + ".jpeg";
            saveJpeg(path, bitmap, quality);

            // When saveJpeg wrote nothing, the original Uri is returned.
            if (new File(path).length() == 0) {
                return uri;
            }
            return Uri.parse("file://" + path);
        } catch (Exception e) {
            LOG.error(e);
            return uri;
        }
    }

    /**
     * Called from onPostExecute, so the callback runs on the main thread.
     */
    protected void notifyResult(Uri result) {
        callback.onResult(result);
    }


    private void saveJpeg(String path, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return;
        }

        File file = new File(path);

        FileOutputStream out = null;

        try {
            // Writes only if createNewFile created the file; if the file already exists, nothing
            // is written.
            if (file.createNewFile()) {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
        } catch (Exception e) {
            LOG.error(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LOG.error(e);
                }
            }
        }
    }

    /**
     * Runs on the executor thread, and onPostExecute then delivers the result on the main thread.
     */
    @Override
    protected Uri doInBackground(Uri... uris) {
        return compressImage(uris);
    }

    @Override
    protected void onPostExecute(Uri uri) {
        notifyResult(uri);
    }

    public interface UriCallback {
        void onResult(Uri uri);
    }
}
