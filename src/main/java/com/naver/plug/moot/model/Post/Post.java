/*
 * Models a lounge post as read from JSON, and the contents that MootRequests.writePost sends. Each
 * entry of contents is read by Content.Deserializer, which looks at contentType and parses the
 * object as the matching subclass; that subclass's typed content field and getContent override
 * hold the payload. Unknown or missing types become a bare Content marked UNSUPPORTED. Text, photo
 * and video contents can also be built in code for a new post, and Video and Poll hold state that
 * callers change, such as an uploaded video id or the user's votes.
 */
package com.naver.plug.moot.model.Post;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;
import com.naver.plug.moot.model.User.BaseUserProfile;
import com.naver.plug.moot.model.comment.PhotoMetadata;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A lounge post. Each content is read into the Content subclass named by its contentType.
 */
public class Post {
    long postNo;
    long boardNo;
    String boardName;
    String title;
    BaseUserProfile author;
    long createdAt;
    int readCount;
    int likeCount;
    int commentCount;
    String shareUrl;
    Viewer viewer;
    /**
     * Each element is a Content subclass chosen by contentType, or a bare UNSUPPORTED Content.
     */
    List<Content> contents;

    public long getPostNo() {
        return postNo;
    }

    public long getBoardNo() {
        return boardNo;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getTitle() {
        return title;
    }

    public BaseUserProfile getAuthor() {
        return author;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Viewer getViewer() {
        return viewer;
    }

    public List<Content> getContents() {
        return contents;
    }

    public static class Viewer {
        /**
         * Whether the viewing user liked the post, under the names that MootRequests.setLike
         * sends.
         */
        EMOTION emotion;

        public EMOTION getEmotion() {
            return emotion;
        }

        public enum EMOTION {
            LIKE, NONE
        }
    }

    /**
     * Gson uses the Deserializer wherever a Content is read, such as the elements of
     * Post.contents.
     */
    @JsonAdapter(Content.Deserializer.class)
    public static class Content {
        long contentNo;
        TYPE contentType;

        public long getContentNo() {
            return contentNo;
        }

        public TYPE getContentType() {
            return contentType;
        }

        /**
         * The base returns null and each subclass returns its typed payload, so an UNSUPPORTED
         * content has none.
         */
        public Object getContent() {
            return null;
        }

        public enum TYPE {
            /**
             * Names must match the JSON contentType strings; writePost sends these same names.
             */
            TEXT, PHOTO, GIPHY, MEME, VIDEO, POLL, SNIPPET, UNSUPPORTED
        }

        public static class Text {
            String text;

            public String getText() {
                return text;
            }
        }

        public static class Photo {
            String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }
        }

        /**
         * Giphy and Meme reuse Photo's imageUrl, so their contents are read like photos.
         */
        public static class Giphy extends Photo {
        }

        public static class Meme extends Photo {
        }

        public static class Video {
            String videoId;
            String imageUrl;
            PhotoMetadata metadata;

            /**
             * Leaves videoId null, so a new Video reports isNew until setVideoId is called.
             */
            public Video(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            /** A video not yet uploaded has no id; its imageUrl holds the local file path. */
            public boolean isNew() {
                return videoId == null;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setMetadata(PhotoMetadata metadata) {
                this.metadata = metadata;
            }
        }

        public static class Poll {
            String title;
            /**
             * Both lists start empty, so isVoted and toggleMyVote work when no votes were read.
             */
            List<Subject> subjects = new ArrayList<>();
            List<Long> myVotes = new ArrayList<>();

            public String getTitle() {
                return title;
            }

            public List<Subject> getSubjects() {
                return subjects;
            }

            public boolean isVoted(long subjectNo) {
                // contains boxes subjectNo to a Long, which matches the stored Long entries by
                // value.
                return myVotes.contains(subjectNo);
            }

            public void toggleMyVote(long subjectNo) {
                // The long is boxed, so remove(Object) runs rather than remove by index, and it
                // returns whether something was removed. With votes [3], toggling 3 leaves [] and
                // toggling 5 gives [3, 5].
                if (!myVotes.remove(subjectNo)) {
                    myVotes.add(subjectNo);
                }
            }

            public static class Subject {
                long subjectNo;
                String text;
                int voteCount;

                public long getSubjectNo() {
                    return subjectNo;
                }

                public String getText() {
                    return text;
                }

                public int getVoteCount() {
                    return voteCount;
                }

                /**
                 * Lets the vote count be changed locally, as after a vote.
                 */
                public void setVoteCount(int voteCount) {
                    this.voteCount = voteCount;
                }
            }
        }

        public static class Snippet {
            String url;
            String title;
            String imageUrl;

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }

        /** Reads a content into the subclass that its contentType names. */
        public static class Deserializer implements JsonDeserializer<Content> {
            /**
             * One instance shared by every call; Gson instances are thread-safe.
             */
            private static final Gson GSON = new Gson();

            @Override
            public Content deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                JsonObject object = json.getAsJsonObject();
                Class<? extends Content> type;
                // A missing contentType gives a null element, and an unknown name reads as null
                // through Gson's enum handling; both take the UNSUPPORTED branch.
                TYPE contentType = GSON.fromJson(object.get("contentType"), TYPE.class);
                // Example: contentType POLL picks PollContent, while STICKER reads as null and,
                // like an explicit UNSUPPORTED, falls to default.
                switch (contentType == null ? TYPE.UNSUPPORTED : contentType) {
                    case TEXT: type = TextContent.class; break;
                    case PHOTO: type = PhotoContent.class; break;
                    case GIPHY: type = GiphyContent.class; break;
                    case MEME: type = MemeContent.class; break;
                    case VIDEO: type = VideoContent.class; break;
                    case POLL: type = PollContent.class; break;
                    case SNIPPET: type = SnippetContent.class; break;
                    default:
                        // The unsupported content keeps only its type; contentNo stays 0 and
                        // getContent returns null.
                        Content unsupported = new Content();
                        unsupported.contentType = TYPE.UNSUPPORTED;
                        return unsupported;
                }
                // Parses the whole object as the chosen subclass, so contentNo, contentType and
                // the nested content object all fill in.
                return GSON.fromJson(object, type);
            }
        }
    }

    public static class TextContent extends Content {
        Text content;

        /**
         * For a new post; writePost reads getContent().getText() from it.
         */
        public TextContent(String text) {
            contentType = TYPE.TEXT;
            content = new Text();
            content.text = text;
        }

        @Override
        public Text getContent() {
            return content;
        }
    }

    public static class PhotoContent extends Content {
        Photo content;

        /**
         * For a new post; writePost sends this imageUrl.
         */
        public PhotoContent(String imageUrl) {
            contentType = TYPE.PHOTO;
            content = new Photo();
            content.imageUrl = imageUrl;
        }

        @Override
        public Photo getContent() {
            return content;
        }
    }

    public static class GiphyContent extends Content {
        Giphy content;

        /**
         * Typed as Photo, so a Giphy is read through getImageUrl like a photo.
         */
        @Override
        public Photo getContent() {
            return content;
        }
    }

    public static class MemeContent extends Content {
        Meme content;

        @Override
        public Photo getContent() {
            return content;
        }
    }

    public static class VideoContent extends Content {
        Video content;

        /**
         * Keeps the given Video object itself, so a later setVideoId on that object shows through
         * this content.
         */
        public VideoContent(Video video) {
            contentType = TYPE.VIDEO;
            content = video;
        }

        @Override
        public Video getContent() {
            return content;
        }
    }

    public static class PollContent extends Content {
        Poll content;

        /**
         * The returned Poll is the live object, so votes toggled and counts set on it change this
         * content.
         */
        @Override
        public Poll getContent() {
            return content;
        }
    }

    public static class SnippetContent extends Content {
        Snippet content;

        @Override
        public Snippet getContent() {
            return content;
        }
    }
}
