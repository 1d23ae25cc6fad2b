/*
 * Describes a screen recording's resolution, frame rate, bitrate, audio flag and output path, and
 * can be passed through a Parcel. The public constructor scales the requested bitrate by
 * resolution. It falls back to 480 with a scaled 2200K bitrate when either value is not one of the
 * three supported ones. getVideoSize derives pixel dimensions from the screen's aspect ratio.
 * getFilePath builds a timestamped .mp4 path in the public Movies directory on first call and
 * returns that same path afterwards.
 */
package com.naver.plug.cafe.ui.record;

import android.graphics.Point;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.naver.glink.android.sdk.ResourceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordInfo implements Parcelable {

    public static final int RESOLUTION_360 = 360;
    public static final int RESOLUTION_480 = 480;
    public static final int RESOLUTION_720 = 720;
    public static final int BITRATE_900K = 900000;
    public static final int BITRATE_2200K = 2200000;
    public static final int BITRATE_4000K = 4000000;

    /**
     * Every instance built by the public constructor, or reset to defaults, uses 30 fps.
     */
    private static int DEFAULT_FRAME_RATE = 30;

    public static final Parcelable.Creator<RecordInfo> CREATOR = new Parcelable.Creator<RecordInfo>() {
        @Override
        public RecordInfo createFromParcel(Parcel in) {
            return new RecordInfo(in);
        }

        @Override
        public RecordInfo[] newArray(int size) {
            return new RecordInfo[size];
        }
    };
    private int resolution;
    private int frameRate;
    private int bitrate;
    private String filePath;
    private boolean audioEnabled;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order requires
     * changing the other.
     */
    protected RecordInfo(Parcel in) {
        resolution = in.readInt();
        frameRate = in.readInt();
        bitrate = in.readInt();
        filePath = in.readString();
        audioEnabled = in.readByte() != 0;
    }

    public static RecordInfo createDefault() {
        // Yields resolution 480, bitrate 2200000 × 0.7 = 1540000, and no audio.
        return new RecordInfo(RESOLUTION_480, BITRATE_2200K, false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private String formatDate(long date) {
        Date d = new Date(date);

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return format.format(d);
    }

    public RecordInfo(int resolution, int bitrate, boolean audioEnabled) {
        this.resolution = resolution;
        this.audioEnabled = audioEnabled;
        frameRate = DEFAULT_FRAME_RATE;
        // The bitrate is computed before validation, so a rejected pair is overwritten. For
        // example, (720, 3000000) ends as 480 with 1540000.
        computeBitrate(resolution, bitrate);

        if (resolution != RESOLUTION_480 && resolution != RESOLUTION_720 && resolution != RESOLUTION_360) {
            resetToDefaults();
            return;
        }

        if (bitrate != BITRATE_900K && bitrate != BITRATE_2200K && bitrate != BITRATE_4000K) {
            resetToDefaults();
        }
    }

    private void resetToDefaults() {
        resolution = RESOLUTION_480;
        frameRate = DEFAULT_FRAME_RATE;
        computeBitrate(resolution, BITRATE_2200K);
    }

    /**
     * 720 keeps the value, 360 takes half, and 480 or any other value takes 70%. For example, 360
     * with 900000 gives 450000.
     */
    private void computeBitrate(int resolution, int bitrate) {
        if (resolution == RESOLUTION_720) {
            this.bitrate = bitrate;
        } else if (resolution == RESOLUTION_480) {
            // The float product is truncated toward zero by the int cast.
            this.bitrate = (int) (bitrate * 0.7f);
        } else if (resolution == RESOLUTION_360) {
            this.bitrate = (int) (bitrate * 0.5f);
        } else {
            this.bitrate = (int) (bitrate * 0.7f);
        }
    }

    private String createFileName() {
        String name = "/NCR_";
        name += formatDate(System.currentTimeMillis());
        name += ".mp4";
        return name;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public Point getVideoSize() {
        Point point = new Point();

        boolean isVerticalOrientation = !ResourceUtils.isLandscape();

        Point size = ResourceUtils.getDisplayInfo().getScreenSize();
        if (size == null) {
            return null;
        }

        double renderWidth;
        double renderHeight;

        // The dimension along the screen's long side is fixed to the resolution, and the other
        // follows the screen ratio. For a portrait 1080×1920 screen at 480, the width is
        // 480/1920×1080 = 270, rounded up to 272, while the height of 480 is already a multiple of
        // 16.
        if (isVerticalOrientation) {
            renderHeight = resolution;
            renderWidth = renderHeight / size.y * size.x;
        } else {
            renderWidth = resolution;
            renderHeight = renderWidth / size.x * size.y;
        }

        point.x = (int) renderWidth;
        point.y = (int) renderHeight;

        // round each dimension up to a multiple of 16
        @SuppressWarnings("checkstyle:MagicNumber")
        int blockSize = 16;
        if (point.x % blockSize != 0) {
            point.x = (point.x / blockSize + 1) * blockSize;
        }
        if (point.y % blockSize != 0) {
            point.y = (point.y / blockSize + 1) * blockSize;
        }

        return point;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public String getFilePath() {
        if (filePath == null) {
            File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            // Concatenating a File uses its path, giving the Movies directory plus
            // "/NCR_yyyyMMdd_HHmmss.mp4". The timestamp comes from the first call, in the default
            // time zone.
            filePath = dirFile + createFileName();
        }
        return filePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resolution);
        dest.writeInt(frameRate);
        dest.writeInt(bitrate);
        // Null when getFilePath has not yet been called; the receiving copy then builds its own
        // timestamped name on first access.
        dest.writeString(filePath);
        dest.writeByte((byte) (audioEnabled ? 1 : 0));
    }

}
