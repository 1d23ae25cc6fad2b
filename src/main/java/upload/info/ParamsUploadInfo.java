/*
 * Passes a parameter map from the caller through to the uploader under a log category's name, with
 * no file and no names.
 */
package upload.info;

import sos.model.LogCategory;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParamsUploadInfo extends UploadInfo {

    private LogCategory service;

    private Map<String, Object> params;

    public ParamsUploadInfo(LogCategory service, Map<String, Object> params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public String[] getNames() {
        return new String[0];
    }

    @Override
    public String getServiceCode() {
        return this.service.getName();
    }

    @Override
    public Map<String, Object> getParams() {

        // Copies into a new LinkedHashMap, so insertion order is kept, changes to the returned map
        // leave the stored one alone, and a null map yields an empty one.
        Map<String, Object> info = new LinkedHashMap<>();
        if(this.params != null) {
            info.putAll(this.params);
        }

        return info;
    }

    @Override
    public File getFile() {
        return null;
    }
}
