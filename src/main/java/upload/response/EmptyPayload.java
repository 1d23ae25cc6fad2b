/*
 * Payload type for stages that carry no response data, used as NoopUploadStage's type argument.
 */
package upload.response;

public class EmptyPayload {
}
