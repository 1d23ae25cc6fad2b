/*
 * Drives the lounge write form: it fills the form from the article and a saved draft, collects
 * picked photos and videos, and turns them into post contents. Picker results come back over the
 * bus, so the presenter listens only between onResume and onPause. Posting runs as a chain of
 * callbacks. uploadPhoto calls itself from each success, then uploadVideos hands the videos to
 * MootStepwiseTaskService, whose onFinished sends the post. The posting flag is shared by the
 * click handler, the back key, thumbnail removal and the progress text, and it keeps the
 * attachment list fixed while the chain walks it by index.
 */
package com.naver.plug.ui.article.write.moot;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.ActivityResultEvents;
import com.naver.plug.cafe.ui.write.PhotoCompressTask;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.cafe.util.ToggleUtils;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ErrorListener;
import com.naver.plug.moot.api.request.MootRequests;
import com.naver.plug.moot.login.MootLoginManager;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.sos.MootStepwiseTaskService;
import com.naver.plug.moot.sos.entity.PostStepData;
import com.naver.plug.moot.sos.entity.Step;
import com.naver.plug.moot.sos.entity.StepBaseData;
import com.naver.plug.moot.ui.board.BoardSelector;
import com.naver.plug.ui.article.write.WriteFragmentView;
import com.naver.plug.ui.article.write.WritePresenter;
import com.naver.plug.ui.article.write.task.WriteArticleTask;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The lounge write screen: board, title, text, photos (compressed, then stored by the lounge API)
 * and videos (sent through the upload library by MootStepwiseTaskService). Posting uploads the
 * photos, then the videos, then sends the post and closes the screen.
 */
class ArticleWriteActivity implements WritePresenter, MootStepwiseTaskService.Listener {
    /**
     * Tells photo results from video results when onActivityResult receives them from the bus.
     */
    static final int REQUEST_PHOTO = 7201;
    static final int REQUEST_VIDEO = 7202;
    /**
     * Shared-preferences file holding the draft under the key "text". It is cleared on discard and
     * after a successful post.
     */
    private static final String DRAFT = "moot.write.draft";

    private final WriteFragmentView view;
    private final WritingArticle article;
    /**
     * Attachments in the order they were picked. uploadPhoto walks this list by index, so photo
     * contents follow this order.
     */
    final List<Attachment> attachments = new ArrayList<>();
    /**
     * Built fresh by each post(): the text first, then one photo content per stored photo, then
     * the video contents.
     */
    final List<Post.Content> contents = new ArrayList<>();

    private View root;
    private TextView boardName;
    private EditText title;
    private EditText text;
    private LinearLayout attachmentsLayout;
    private TextView progress;
    /**
     * Kept after start so the close button can cancel a running video upload.
     */
    private MootStepwiseTaskService uploadService;
    /**
     * Holds the video map that onFinished reads back to build the video contents.
     */
    private PostStepData uploadStep;
    private int uploadPercent;
    /**
     * True from a post() that passes its checks until success, failure or cancel.
     */
    private boolean posting;

    ArticleWriteActivity(WriteFragmentView view) {
        this.view = view;
        // The article is read from the view once. Its menuId is the board number that post()
        // requires to be positive.
        this.article = view.getArticle();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_write_moot, container, false);
        boardName = root.findViewById(R.id.board_name);
        title = root.findViewById(R.id.subject);
        text = root.findViewById(R.id.text);
        attachmentsLayout = root.findViewById(R.id.attachments);
        progress = root.findViewById(R.id.upload_progress);
        View.OnClickListener click = ClickListener.create(this);
        for (int id : new int[]{R.id.board_name, R.id.attach_photo, R.id.attach_video, R.id.post, R.id.close}) {
            root.findViewById(id).setOnClickListener(click);
        }
        // Restores the draft text saved by autoSave. Without a draft the field starts empty.
        text.setText(getContext().getSharedPreferences(DRAFT, Context.MODE_PRIVATE).getString("text", ""));
        // A board is preselected only when the article already carries a positive board number.
        if (article.menuId > 0) {
            BoardSelector.selectBoardByNo(getContext(), article.menuId, this::onBoardSelected);
        }
        return root;
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause means picker results are heard only while
        // the screen is resumed.
        AdapterObservers.register(this);
    }

    @Override
    public void onPause() {
        AdapterObservers.unregister(this);
        // on the main thread, not root.post: the overlay's close detaches the root first, and a
        // detached view keeps what is posted to it until it is attached again
        new Handler(Looper.getMainLooper()).post(ReloadTask.create(this));
    }

    @Override
    public boolean onBackPressed() {
        // the back key is kept while posting, so the upload is not left half done
        return posting;
    }

    Context getContext() {
        return view.getContext();
    }

    void onClick(View v) {
        int id = v.getId();
        // While posting, every button is ignored except close, which can only cancel the video
        // stage.
        if (posting) {
            // Close while posting cancels a running video upload
            if (id == R.id.close && uploadService != null) {
                uploadService.cancel();
            }
            return;
        }
        if (id == R.id.board_name) {
            BoardSelector.showBoardPicker(getContext(), article.menuId, BoardSelectListener.create(this));
        } else if (id == R.id.attach_photo) {
            pick("image/*", REQUEST_PHOTO);
        } else if (id == R.id.attach_video) {
            pick("video/*", REQUEST_VIDEO);
        } else if (id == R.id.post) {
            post();
        } else if (id == R.id.close) {
            // The user's answer arrives in onToggleResult.
            ToggleUtils.ask(getContext(), getContext().getString(R.string.moot_write_discard), BooleanListener.create(this));
        }
    }

    /** The answer to "discard this post?". */
    void onToggleResult(boolean isOn) {
        if (isOn) {
            // the text too, not only the draft: the autoSave of onPause stores it again
            text.setText(null);
            // Clears every key of the draft file, not just the text.
            getContext().getSharedPreferences(DRAFT, Context.MODE_PRIVATE).edit().clear().apply();
            PhotoCompressTask.cleanTempFiles(getContext());
            view.dismiss();
        }
    }

    void onBoardSelected(Board board) {
        article.menuId = (int) board.getBoardNo();
        boardName.setText(board.getBoardName());
    }

    /** Keeps the text written so far, so a closed overlay does not lose it. */
    void autoSave() {
        // Writes the current text under "text". apply() stores it without blocking the main
        // thread.
        getContext().getSharedPreferences(DRAFT, Context.MODE_PRIVATE).edit().putString("text", text.getText().toString()).apply();
    }

    /** A photo picked alone, compressed. */
    void addImageWithUri(Uri uri) {
        // Appended at the end, so it is uploaded after earlier picks.
        attachments.add(new ImageAttachment(uri, 0, 0, false));
        refreshAttachments();
    }

    /** One of several photos picked at once: its compressed copy takes its place in the list. */
    void onImageRead(ImageAttachment attachment, List list, Uri uri) {
        // If the placeholder was tapped away before its compression ended, the index is -1 and the
        // compressed copy is dropped.
        int index = list.indexOf(attachment);
        if (index != -1) {
            list.set(index, new ImageAttachment(uri, 0, 0, false));
        }
        refreshAttachments();
    }

    @Subscribe
    public void onActivityResult(ActivityResultEvents.ActivityResultEvent event) {
        // A cancelled pick or a result with no data adds nothing.
        if (event.resultCode != Activity.RESULT_OK || event.data == null) {
            return;
        }
        if (event.requestCode == REQUEST_PHOTO) {
            ClipData clip = event.data.getClipData();
            // A single photo comes either as plain data or as a one-item clip. Nothing is added to
            // the list here; only the compression callback is handed over.
            if (clip == null || clip.getItemCount() <= 1) {
                PhotoCompressTask.compress(getContext(), clip == null ? event.data.getData() : clip.getItemAt(0).getUri(), UriListener.create(this));
                return;
            }
            // For several photos, the originals go in at once as placeholders in pick order. Each
            // compression gets its placeholder and the list, so onImageRead can swap in the copy
            // at the same place. With 3 photos, 3 placeholders are added and swapped one by one.
            for (int i = 0; i < clip.getItemCount(); i++) {
                ImageAttachment attachment = new ImageAttachment(clip.getItemAt(i).getUri(), 0, 0, false);
                attachments.add(attachment);
                PhotoCompressTask.compress(getContext(), attachment.uri, ImageUploadListener.create(this, attachment, attachments));
            }
        } else if (event.requestCode == REQUEST_VIDEO) {
            // Videos are not compressed and appear at once. Their file path is resolved only when
            // posting.
            attachments.add(new VideoAttachment(event.data.getData(), null, null));
            refreshAttachments();
        }
    }

    private void pick(String type, int requestCode) {
        // Multiple selection is allowed only for photos. A video pick yields one Uri, read through
        // getData.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requestCode == REQUEST_PHOTO);
        Activity activity = ResourceUtils.getActivity();
        // the SDK's lifecycle fragment hears the result and posts it on the bus
        Fragment lifecycle = activity.getFragmentManager().findFragmentByTag("plug.sdk.lifecycle");
        // Without the SDK fragment, the host activity starts the picker itself.
        if (lifecycle != null) {
            lifecycle.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Shows the attachments as thumbnails; tapping one removes it. */
    private void refreshAttachments() {
        attachmentsLayout.removeAllViews();
        // 64 dp turned into pixels. At density 2.0 each thumbnail is 128 × 128 px.
        int size = (int) (64 * getContext().getResources().getDisplayMetrics().density);
        for (final Attachment attachment : attachments) {
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (attachment instanceof ImageAttachment) {
                // Photos show their picked image through Glide. Videos get a fixed icon.
                Glide.with(getContext()).load(attachment.uri).centerCrop().into(thumbnail);
            } else {
                thumbnail.setImageResource(R.drawable.moot_icon_video);
            }
            thumbnail.setOnClickListener(v -> {
                // Removal is blocked while posting because uploadPhoto walks the list by index.
                if (!posting) {
                    attachments.remove(attachment);
                    refreshAttachments();
                }
            });
            attachmentsLayout.addView(thumbnail);
        }
    }

    void post() {
        // The board is checked before the title. On either failure only a message is shown and
        // posting stays false.
        if (article.menuId <= 0) {
            progress.setText(R.string.moot_write_no_board);
            return;
        }
        // The title is trimmed, so a title of spaces only counts as missing.
        if (TextUtils.isEmpty(title.getText().toString().trim())) {
            progress.setText(R.string.moot_write_no_title);
            return;
        }
        // Set before any upload so that clicks, the back key and thumbnail taps are held off for
        // the whole chain.
        posting = true;
        contents.clear();
        // The text goes in untrimmed and only when non-empty, always ahead of the photos.
        if (!TextUtils.isEmpty(text.getText())) {
            contents.add(new Post.TextContent(text.getText().toString()));
        }
        uploadPhoto(0);
    }

    /** Stores the photos from index on, one at a time; then uploads the videos. */
    private void uploadPhoto(final int index) {
        // The index reaching the list size ends the photo stage.
        if (index == attachments.size()) {
            uploadVideos();
            return;
        }
        Attachment attachment = attachments.get(index);
        // Videos are skipped here and handled in uploadVideos. For [photo, video, photo], index 0
        // is uploaded, 1 is skipped, 2 is uploaded, and index 3 moves on.
        if (!(attachment instanceof ImageAttachment)) {
            uploadPhoto(index + 1);
            return;
        }
        byte[] bytes;
        // The whole photo is read into memory. A read error ends posting through fail().
        try (InputStream in = getContext().getContentResolver().openInputStream(attachment.uri)) {
            bytes = readAll(in);
        } catch (IOException e) {
            fail();
            return;
        }
        // The next index starts only from the success callback, so photos upload one after
        // another. Any failure stops the chain through failListener.
        MootRequests.uploadPhoto(bytes, response -> {
            contents.add(new Post.PhotoContent(response.data));
            uploadPhoto(index + 1);
        }, failListener);
    }

    /** Hands the videos to the upload service, which calls back onFinished; with none, posts. */
    private void uploadVideos() {
        // Step id built from the current time and the logged-in user number.
        uploadStep = new PostStepData("post-" + System.currentTimeMillis(), String.valueOf(MootLoginManager.getUserNo()));
        for (Attachment attachment : attachments) {
            if (attachment instanceof VideoAttachment) {
                // Videos are keyed by file path, so the same file picked twice gives one entry.
                String path = toFilePath(attachment.uri);
                // One unreadable video ends posting before the service starts.
                if (path == null) {
                    fail();
                    return;
                }
                uploadStep.getVideos().put(path, new Post.Content.Video(path));
            }
        }
        // A new service for each post. Its callbacks land in onProgress, onUpdated and onFinished.
        uploadService = new MootStepwiseTaskService(this);
        uploadService.start(uploadStep);
    }

    /** The upload library reads files: a picked content Uri is copied to the cache first. */
    private String toFilePath(Uri uri) {
        // File Uris already name a readable path and are used as they are.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            // The copy lives in the cache directory. The whole video is read into memory before it
            // is written.
            File file = File.createTempFile("moot-video", ".mp4", getContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(readAll(in));
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads until read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void onProgress(StepBaseData data, int percent) {
        // Stored before posting the task, so the task sees the new percent on the main thread.
        uploadPercent = percent;
        root.post(RetryTask.create(this));
    }

    @Override
    public void onUpdated(StepBaseData data) {
        root.post(RetryTask.create(this));
    }

    @Override
    public void onFinished(StepBaseData data) {
        // A cancel only ends posting. Contents and attachments stay, and the next post rebuilds
        // the contents.
        if (data.step == Step.CANCEL) {
            posting = false;
            progress.setText(R.string.moot_write_canceled);
            return;
        }
        // Any finished step other than DONE or CANCEL counts as a failure.
        if (data.step != Step.DONE) {
            fail();
            return;
        }
        // Video contents follow the text and photo contents already in the list.
        for (Post.Content.Video video : uploadStep.getVideos().values()) {
            contents.add(new Post.VideoContent(video));
        }
        // Sends the same trimmed title that post() checked.
        MootRequests.writePost(article.menuId, title.getText().toString().trim(), contents, response -> {
            // On success the draft is emptied in both the field and the file, so a later autoSave
            // cannot bring it back. The board number is then posted on the bus before the screen
            // closes.
            posting = false;
            text.setText(null);
            getContext().getSharedPreferences(DRAFT, Context.MODE_PRIVATE).edit().clear().apply();
            AdapterObservers.post(new WriteArticleTask.ArticleWrittenEvent(article.menuId));
            view.dismiss();
        }, failListener);
    }

    /** Shows how far the video upload is; a late report after its end is dropped. */
    void refreshUploadState() {
        // Also drops progress that arrives after a cancel or failure has cleared posting.
        if (!posting) {
            return;
        }
        progress.setText(getContext().getString(R.string.moot_write_uploading, uploadPercent));
    }

    /**
     * One listener shared by the photo uploads and writePost. Either error ends posting the same
     * way.
     */
    private final ErrorListener failListener = new ErrorListener() {
        @Override
        public void onError(PlugError error) {
            fail();
        }
    };

    private void fail() {
        // Attachments are kept, so a new post retries from the first photo with fresh contents.
        posting = false;
        progress.setText(R.string.moot_write_failed);
    }
}
