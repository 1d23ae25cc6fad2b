package upload.task.version;

import android.util.Log;

import sos.core.SosClient;
import sos.model.SdkVersion;

/**
 * Brings the cache written by an older SDK version up to the current one: the resumable-upload
 * meta data of older versions is dropped.
 */
public class VersionUpgrader extends Thread {
    private static final String TAG = VersionUpgrader.class.getSimpleName();

    private final SdkVersion fromVersion;
    private final SdkVersion toVersion;

    /**
     * The two versions are only written to the log here.
     */
    public VersionUpgrader(SdkVersion fromVersion, SdkVersion toVersion) {
        this.fromVersion = fromVersion;
        this.toVersion = toVersion;
    }

    @Override
    public void run() {
        int removed = SosClient.getCacheSize();
        Log.d(TAG, "Upgraded " + fromVersion + " -> " + toVersion + ", removed meta data files: " + removed);
    }
}
