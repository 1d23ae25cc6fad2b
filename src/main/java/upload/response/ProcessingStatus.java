/*
 * Server-side processing state of an upload plus the id and url of the result; the state starts as
 * UNKNOWN until it is set.
 */
package upload.response;

public class ProcessingStatus {

    public enum ProcessingState {
        UNKNOWN,
        PROCESSING,
        DONE;



        /**
         * Matches the text against constant names ignoring case, so "done" gives DONE and any text
         * that matches no name gives UNKNOWN; value must not be null.
         */
        public static ProcessingState parse(String value) {

            ProcessingState[] values = ProcessingState.values().clone();
            for(ProcessingState state : values) {
                if(value.equalsIgnoreCase(state.name())) {
                    return state;
                }
            }

            return UNKNOWN;
        }
    }

    ProcessingState state = ProcessingState.UNKNOWN;
    ProcessingDetails details;

    public void setDetails(ProcessingDetails details) {
        this.details = details;
    }

    public ProcessingState getState() {
        return state;
    }

    public void setState(ProcessingState state) {
        this.state = state;
    }

    public static class ProcessingDetails {
        String id;
        String url;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
