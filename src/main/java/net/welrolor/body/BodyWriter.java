/*
 * Base type for writers that send an HTTP request body over an HttpURLConnection in one content
 * type. Subclasses set the connection headers, write the body and report what they sent through
 * getTransferStats.
 */
package net.welrolor.body;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;

import net.welrolor.TransferStats;
import sos.model.MimeType;
import upload.listener.ChunkUploadCallback;

public abstract class BodyWriter {

	/**
	 * isCanceled is a value passed once per call, so a writer sees the flag as it was when writing
	 * started.
	 */
	public abstract void writeBody(HttpURLConnection conn, boolean isCanceled, ChunkUploadCallback publisher) throws IOException, JSONException;
	public abstract TransferStats getTransferStats();

	protected MimeType contentType;

	protected BodyWriter(MimeType contentType) {
		this.contentType = contentType;
	}

	/**
	 * Wraps the value in double quotes as is, so a becomes "a" and null becomes "null".
	 */
	protected static String quote(String value) {
		StringBuilder sb = new StringBuilder();
		sb.append("\"").append(value).append("\"");

		return sb.toString();
	}

}
