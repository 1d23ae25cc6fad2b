/*
 * Runs the cafe write screen as the write presenter of a WriteFragmentView. createView inflates
 * the form, gives five buttons one shared click listener and queues a menu lookup. Picked photos
 * are measured and compressed, picked videos are queued as local Uris, and both land in the
 * attachments list that onRefresh draws. post checks the menu and subject, sets the posting flag,
 * and uploadNext walks the list by index, replacing each local attachment with its uploaded form.
 * The article body is sent only after the last attachment is handled, and any failure clears the
 * flag through fail.
 */
package com.naver.plug.ui.article.write.cafe;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.VideoUploadRequests;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.MenuListDialog;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.ActivityResultEvents;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.write.ChunkedUploader;
import com.naver.plug.cafe.ui.write.PhotoCompressTask;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.write.WriteFragmentView;
import com.naver.plug.ui.article.write.WritePresenter;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The cafe write screen: menu, subject, text, photos (compressed before upload) and videos
 * (uploaded in chunks to the cafe video host). Posting uploads the attachments one after another,
 * then sends the article and closes the screen.
 */
class ArticleWriteActivity implements WritePresenter {
    /**
     * Request codes for the pickers; onActivityResult tells photo results from video results by
     * them.
     */
    static final int REQUEST_PHOTO = 7101;
    static final int REQUEST_VIDEO = 7102;

    private final WriteFragmentView view;
    private final WritingArticle article;
    /**
     * Shared with the compress callbacks and updated slot by slot during upload, so an index keeps
     * pointing at the same attachment.
     */
    final List<Attachment> attachments = new ArrayList<>();

    private View root;
    private TextView menuName;
    private EditText subject;
    private EditText text;
    private LinearLayout attachmentsLayout;
    private TextView progress;
    /**
     * True from a passed post check until the article is sent or fail runs; while true it blocks a
     * second post, close, thumbnail removal and the back key.
     */
    private boolean posting;

    /**
     * The article comes from the fragment view, so it must have been given to newInstance; menu
     * changes are written into that same object.
     */
    ArticleWriteActivity(WriteFragmentView view) {
        this.view = view;
        this.article = view.getArticle();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_write_cafe, container, false);
        menuName = (TextView) root.findViewById(R.id.menu_name);
        subject = (EditText) root.findViewById(R.id.subject);
        text = (EditText) root.findViewById(R.id.text);
        attachmentsLayout = (LinearLayout) root.findViewById(R.id.attachments);
        progress = (TextView) root.findViewById(R.id.upload_progress);
        View.OnClickListener click = ViewClickCallback.create(this);
        // All five buttons share one listener built from this presenter.
        for (int id : new int[]{R.id.menu_name, R.id.attach_photo, R.id.attach_video, R.id.post, R.id.close}) {
            root.findViewById(id).setOnClickListener(click);
        }
        // The reload step is queued on the root view instead of running inside createView.
        root.post(ReloadCallback.create(this));
        ChunkedUploader.loadVideoApi(view.getContext());
        return root;
    }

    @Override
    public void onResume() {
        AdapterObservers.register(this);
    }

    @Override
    public void onPause() {
        AdapterObservers.unregister(this);
    }

    @Override
    public boolean onBackPressed() {
        // the back key is kept while posting, so the upload is not left half done
        return posting;
    }

    Context getContext() {
        return view.getContext();
    }

    /**
     * Close does nothing while posting; post guards itself against repeats.
     */
    void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_name) {
            MenuListDialog.show(getContext(), article.menuId, MenuChangeCallback.create(this));
        } else if (id == R.id.attach_photo) {
            pick("image/*", REQUEST_PHOTO);
        } else if (id == R.id.attach_video) {
            pick("video/*", REQUEST_VIDEO);
        } else if (id == R.id.post) {
            post();
        } else if (id == R.id.close && !posting) {
            // Temporary compressed files are removed before the screen closes.
            PhotoCompressTask.cleanTempFiles(getContext());
            view.dismiss();
        }
    }

    /** Finds the chosen menu's name (the article may come with only a menu id). */
    void onReloadAction() {
        // With no menu chosen (0 or less) there is nothing to look up, and the menu name stays as
        // laid out.
        if (article.menuId <= 0) {
            return;
        }
        ArticleRequests.menusRequest.execute(getContext(), new RequestListener<Responses.MenusResponse>() {
            @Override
            public void onSuccess(Responses.MenusResponse response) {
                // Every menu whose id matches updates the screen; if no menu matches, the name
                // stays unchanged.
                for (Menu menu : response.menus) {
                    if (menu.getMenuId() == article.menuId) {
                        onMenuChanged(menu);
                    }
                }
            }
        });
    }

    void onMenuChanged(Menu menu) {
        // The chosen menu is written back into the shared article, which post then checks.
        article.menuId = menu.getMenuId();
        menuName.setText(menu.getMenuName());
    }

    /** Shows the attachments as thumbnails; tapping one removes it. */
    void onRefresh() {
        attachmentsLayout.removeAllViews();
        // 64 dp in pixels: on a screen with density 2.0 this is 64 * 2.0 = 128 pixels.
        int size = (int) (64 * getContext().getResources().getDisplayMetrics().density);
        // All thumbnails are rebuilt from the list on each refresh, so the row always matches
        // attachments.
        for (final Attachment attachment : attachments) {
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setBackgroundResource(R.color.gray4);
            if (attachment instanceof ImageAttachment) {
                Glide.with(getContext()).load(attachment.uri).centerCrop().into(thumbnail);
            } else {
                thumbnail.setImageResource(R.drawable.cf_icon_movie);
            }
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is refused while posting, as uploadNext indexes into this list.
                    if (!posting) {
                        attachments.remove(attachment);
                        onRefresh();
                    }
                }
            });
            attachmentsLayout.addView(thumbnail);
        }
    }

    /** A photo picked alone, compressed. */
    void onUriSelect(Uri uri) {
        // The Uri is measured by createImage and appended, and the redraw is queued on the root
        // view.
        attachments.add(createImage(uri));
        root.post(RefreshCallback.create(this));
    }

    /** One of several photos picked at once: its compressed copy takes its place in the list. */
    void onImageAttachResult(ImageAttachment attachment, List list, Uri uri) {
        // Looked up with indexOf against the placeholder added in onActivityResult; if that
        // placeholder was removed meanwhile, index is -1 and the compressed copy is dropped.
        int index = list.indexOf(attachment);
        if (index != -1) {
            list.set(index, createImage(uri));
        }
        root.post(RefreshCallback.create(this));
    }

    @Subscribe
    public void onActivityResult(ActivityResultEvents.ActivityResultEvent event) {
        // A cancelled pick, or one with no data Intent, is ignored.
        if (event.resultCode != Activity.RESULT_OK || event.data == null) {
            return;
        }
        if (event.requestCode == REQUEST_PHOTO) {
            ClipData clip = event.data.getClipData();
            // With no clip data or a single item, there is one compress and the image is appended
            // later. With two or more, each is added at once as a placeholder and replaced when
            // its own compress finishes, so the list keeps the pick order.
            if (clip == null || clip.getItemCount() <= 1) {
                PhotoCompressTask.compress(getContext(), clip == null ? event.data.getData() : clip.getItemAt(0).getUri(),
                        UriSelectCallback.create(this));
                return;
            }
            for (int i = 0; i < clip.getItemCount(); i++) {
                ImageAttachment attachment = createImage(clip.getItemAt(i).getUri());
                attachments.add(attachment);
                PhotoCompressTask.compress(getContext(), attachment.uri, ImageAttachCallback.create(this, attachment, attachments));
            }
        } else if (event.requestCode == REQUEST_VIDEO) {
            // Videos are not compressed; they go in with a null vid, which makes uploadNext send
            // them to the video host.
            attachments.add(new VideoAttachment(event.data.getData(), null, null));
            onRefresh();
        }
    }

    private void pick(String type, int requestCode) {
        // Multiple selection is requested for photos only.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requestCode == REQUEST_PHOTO);
        Activity activity = ResourceUtils.getActivity();
        // the SDK's lifecycle fragment hears the result and posts it on the bus
        Fragment lifecycle = activity.getFragmentManager().findFragmentByTag("plug.sdk.lifecycle");
        // Falls back to the activity when no fragment with that tag is present.
        if (lifecycle != null) {
            lifecycle.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private ImageAttachment createImage(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads width, height and MIME type without loading pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            // An unreadable Uri gives a 0 x 0 size instead of an error.
            options.outWidth = 0;
            options.outHeight = 0;
        }
        // The GIF flag depends only on the decoded MIME type being exactly image/gif.
        return new ImageAttachment(uri, options.outWidth, options.outHeight, "image/gif".equals(options.outMimeType));
    }

    void post() {
        if (posting) {
            return;
        }
        // The menu is checked before the subject, so with neither set only the menu alert shows.
        if (article.menuId <= 0) {
            alert(getContext().getString(R.string.write_no_menu));
            return;
        }
        // A subject of only spaces counts as empty.
        if (TextUtils.isEmpty(subject.getText().toString().trim())) {
            alert(getContext().getString(R.string.write_no_subject));
            return;
        }
        // Set before the first upload, so a second tap returns at the top.
        posting = true;
        uploadNext(0);
    }

    /** Uploads the attachments from index on, one at a time; then sends the article. */
    private void uploadNext(final int index) {
        // An index equal to the size ends the walk; with no attachments, post sends the article at
        // once.
        if (index == attachments.size()) {
            sendArticle();
            return;
        }
        final Attachment attachment = attachments.get(index);
        // Counts from 1: the second of three attachments shows 2 and 3 through the format string.
        progress.setText(getContext().getString(R.string.write_uploading, index + 1, attachments.size()));
        // Only images whose Uri scheme is not http are read and sent; http images are passed over
        // as already remote.
        if (attachment instanceof ImageAttachment && !"http".equals(attachment.uri.getScheme())) {
            byte[] bytes;
            try (InputStream in = getContext().getContentResolver().openInputStream(attachment.uri)) {
                // The whole file is read into memory before the request.
                bytes = readAll(in);
            } catch (IOException e) {
                fail(e.getMessage());
                return;
            }
            // The upload name is the last path segment of the local Uri.
            ArticleRequests.uploadImage(bytes, new File(attachment.uri.getPath()).getName())
                    .execute(getContext(), new RequestListener<Responses.ImageUploadResult>() {
                        @Override
                        public void onSuccess(Responses.ImageUploadResult result) {
                            ImageAttachment image = (ImageAttachment) attachment;
                            // The slot now holds the remote url and the server's width and height,
                            // keeping the local GIF flag.
                            attachments.set(index, new ImageAttachment(Uri.parse(result.url), result.width, result.height, image.isGif()));
                            // The next upload starts only from this callback, so uploads run
                            // strictly one after another.
                            uploadNext(index + 1);
                        }

                        @Override
                        public void onFailure(PlugError error) {
                            fail(error.errorMessage);
                        }
                    });
        } else if (attachment instanceof VideoAttachment && ((VideoAttachment) attachment).vid == null) {
            uploadVideo(index, (VideoAttachment) attachment);
        } else {
            // Anything else, an http image or a video that already has a vid, is treated as
            // remote.
            uploadNext(index + 1);
        }
    }

    /** Sends a video to the cafe video host: create, then the chunks, then complete. */
    private void uploadVideo(final int index, VideoAttachment video) {
        // toFile returns null for a content Uri it cannot copy.
        final File file = toFile(video.uri);
        final ChunkedUploader uploader = ChunkedUploader.newInstance();
        uploader.setListener(new ChunkedUploader.UploadListener() {
            @Override
            public void onProgress(int done, int total) {
                // Video progress replaces the per-attachment line with the chunk count.
                progress.setText(getContext().getString(R.string.write_uploading_video, done, total));
            }

            @Override
            public void onError(Response response, PlugError error, Request request) {
                // A null error gives a null message, which fail turns into the generic upload
                // failed text.
                fail(error == null ? null : error.errorMessage);
            }

            @Override
            public void onComplete(Response response, Request request) {
                VideoUploadRequests.CompleteResponse complete = (VideoUploadRequests.CompleteResponse) response;
                // The logo image url serves as both Uri and logo, next to the host's vid; the
                // non-null vid makes a later pass skip this slot.
                attachments.set(index, new VideoAttachment(Uri.parse(complete.logoImage), complete.vid, Uri.parse(complete.logoImage)));
                uploadNext(index + 1);
            }
        });
        RequestListener<VideoUploadRequests.CreateResponse> created = new RequestListener<VideoUploadRequests.CreateResponse>() {
            @Override
            public void onSuccess(VideoUploadRequests.CreateResponse response) {
                // Once the host creates the upload, the whole file goes to the returned upload
                // Uri.
                uploader.uploadWhole(getContext(), response.uploadUri);
            }

            @Override
            public void onFailure(PlugError error) {
                fail(error.errorMessage);
            }
        };
        if (uploader.upload(getContext(), file, created) == null) {
            // no video host known yet: ask for it, then try again
            ArticleRequests.connectionsRequest.execute(getContext(), new RequestListener<com.naver.plug.cafe.api.ApiResponses.ConnectionsResponse>() {
                @Override
                public void onSuccess(com.naver.plug.cafe.api.ApiResponses.ConnectionsResponse response) {
                    // Without a video host in the answer, or without a readable local file, the
                    // post fails with the generic text.
                    if (response.optional.apis.video.isEmpty() || file == null || !file.exists()) {
                        fail(null);
                        return;
                    }
                    // Only the first listed host is used.
                    VideoUploadRequests.setHost(response.optional.apis.video.get(0));
                    // The host is stored before the upload is tried again, and executeNext then
                    // starts the queue.
                    uploader.upload(getContext(), file, created);
                    ChunkedUploader.executeNext(getContext());
                }

                @Override
                public void onFailure(PlugError error) {
                    fail(error.errorMessage);
                }
            });
            return;
        }
        ChunkedUploader.executeNext(getContext());
    }

    private void sendArticle() {
        // The body is a JSON array of blocks: the text first when not empty, then the attachments
        // in list order.
        JsonArray contents = new JsonArray();
        String body = text.getText().toString();
        // The text is sent untrimmed; only an empty string is left out.
        if (!body.isEmpty()) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "text");
            item.addProperty("text", body);
            contents.add(item);
        }
        for (Attachment attachment : attachments) {
            JsonObject item = new JsonObject();
            if (attachment instanceof ImageAttachment) {
                ImageAttachment image = (ImageAttachment) attachment;
                item.addProperty("type", "image");
                item.addProperty("url", image.uri.toString());
                item.addProperty("width", image.getWidth());
                item.addProperty("height", image.getHeight());
                item.addProperty("gif", image.isGif());
            } else {
                // Any attachment that is not an image is written as a video block.
                item.addProperty("type", "video");
                item.addProperty("vid", ((VideoAttachment) attachment).vid);
                item.addProperty("logoImage", ((VideoAttachment) attachment).getArticlelogoImage());
            }
            contents.add(item);
        }
        // The subject is trimmed, matching the check in post; the contents go as one JSON string.
        ArticleRequests.write(article.menuId, subject.getText().toString().trim(), contents.toString())
                .showProgress(true)
                .execute(getContext(), new RequestListener<Responses.WriteResult>() {
                    @Override
                    public void onSuccess(Responses.WriteResult result) {
                        posting = false;
                        PhotoCompressTask.cleanTempFiles(getContext());
                        TabNavigator.refreshTabs();
                        view.dismiss();
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        fail(error.errorMessage);
                    }
                });
    }

    private void fail(String message) {
        // Clearing the flag re-enables post, close and removal; slots already replaced with
        // uploaded attachments stay in the list.
        posting = false;
        progress.setText(null);
        // An empty or null message falls back to the generic upload failed string.
        alert(TextUtils.isEmpty(message) ? getContext().getString(R.string.write_upload_failed) : message);
    }

    private void alert(String message) {
        AlertDialogFragmentView.createAlert(getContext(), message).show();
    }

    private File toFile(Uri uri) {
        // A file Uri is used as it is, with no copy.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // a content Uri is copied to the cache first: the upload reads the file in slices
        File file = new File(getContext().getCacheDir(), "write_video_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            byte[] buffer = new byte[65536];
            int n;
            // Copies in 64 KB steps until read returns 0 or less.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            // Any failure returns null instead of throwing.
            return null;
        }
        return file;
    }

    /**
     * Collects the stream into one array using 64 KB reads; closing the stream is left to the
     * caller.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
