/*
 * Contract that every upload request implements: target names, a service code, an optional file
 * and the parameter map.
 */
package upload.info;

import java.io.File;
import java.util.Map;

public abstract class UploadInfo {

    public abstract String[] getNames();

    public abstract String getServiceCode();

    public abstract File getFile();

    public abstract Map<String, Object> getParams();

}
