/*
 * Picks the BodyWriter subclass that matches a MimeType and builds it with that type. Callers get
 * the base type back and must cast it to fill in fields, parts or a body before writing.
 */
package net.welrolor.body;

import sos.model.MimeType;

public class BodyWriterFactory {

	public static BodyWriter create(MimeType httpContentType) {

		// Checked first because switching on a null enum would throw NullPointerException rather
		// than this message.
		if (httpContentType == null) {
			throw new IllegalArgumentException("Http Content Type is null.");
		}

		BodyWriter writer = null;

		// Both multipart cases share one writer class; the video case differs only in the content
		// type given to its text parts.
		switch (httpContentType) {
			case APPLICATION_X_WWW_FORM_URLENCODED:
				writer = new FormBodyWriter(httpContentType);
				break;
			case APPLICATION_JSON_TYPE:
				writer = new MapBodyWriter(httpContentType);
				break;
			case MULTIPART_FORM_DATA:
				writer = new MultipartBodyWriter(httpContentType);
				break;
			case VIDEO_MULTIPART_FORM_DATA:
				// The video multipart writer labels its text parts as JSON.
				writer = new MultipartBodyWriter(httpContentType, MimeType.APPLICATION_JSON_TYPE, "UTF-8");
				break;
			case GRAPH_QL_QUERY:
				writer = new RawBodyWriter(httpContentType);
				break;
			// Octet-stream and plain text are rejected.
			default:
				throw new IllegalArgumentException(String.format("HttpContentType [%s] is not valid.", httpContentType.name()));
		}

		return writer;
	}
}
