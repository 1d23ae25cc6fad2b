/*
 * Holds one message text from the server, read and set through plain accessors.
 */
package upload.response;

public class ServerMessage {
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
