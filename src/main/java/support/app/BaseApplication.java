package support.app;

import android.app.Application;

/**
 * Application base class of the game; GameApplication builds on it.
 */
public class BaseApplication extends Application {
}
