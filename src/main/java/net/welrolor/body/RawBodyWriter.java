/*
 * Sends a caller-supplied string, such as a GraphQL query, as the body in its UTF-8 bytes, with a
 * matching fixed Content-Length.
 */
package net.welrolor.body;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import net.welrolor.TransferStats;
import sos.model.HeaderName;
import sos.model.MimeType;
import upload.listener.ChunkUploadCallback;

public class RawBodyWriter extends BodyWriter {

	/**
	 * Must be set through setBody before writeBody, which reads it without a null check.
	 */
	private String body;

	public RawBodyWriter(MimeType contentType) {
		super(contentType);
	}

	@Override
	public void writeBody(HttpURLConnection conn, boolean isCanceled, ChunkUploadCallback publisher) throws IOException {
		// Each UTF-8 byte of the body becomes one character, so the length below counts the bytes
		// that writeBytes sends.
		String body = new String(this.body.getBytes("UTF-8"), "ISO-8859-1");
		long bodyLength = body.length();

		conn.setDoOutput(true);
		conn.setRequestProperty(HeaderName.CONTENT_TYPE.getHeaderName(), contentType.getMimeType() + "; charset=UTF-8");
		conn.setRequestProperty(HeaderName.CONTENT_LENGTH.getHeaderName(), String.valueOf(bodyLength));
		// For "é" the UTF-8 form is two bytes, so bodyLength is 2 even though the source string
		// has one char.
		conn.setFixedLengthStreamingMode((int) bodyLength);

		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		dos.writeBytes(body);
		dos.flush();

		try {
			dos.close();

		} catch (IOException ignore) {}
	}

	/**
	 * Returns this so the writer can be filled and passed on in one expression.
	 */
	public RawBodyWriter setBody(String body) {
		this.body = body;
		return this;
	}

	@Override
	public TransferStats getTransferStats() {
		// No statistics are collected for raw bodies.
		return null;
	}
}
