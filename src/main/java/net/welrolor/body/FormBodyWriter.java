/*
 * Sends name/value pairs as an application/x-www-form-urlencoded body. Fields build up through
 * addField in insertion order, and writeBody joins them, sets the headers and a fixed body length,
 * and writes the text.
 */
package net.welrolor.body;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import lombok.SneakyThrows;
import net.welrolor.TransferStats;
import sos.model.HeaderName;
import sos.model.MimeType;
import upload.listener.ChunkUploadCallback;

public class FormBodyWriter extends BodyWriter {

	private List<NameValuePair> fields;

	public FormBodyWriter(MimeType contentType) {
		super(contentType);
		this.fields = new ArrayList<NameValuePair>();
	}

	public FormBodyWriter addField(NameValuePair field) {
		fields.add(field);

		return this;
	}

	@Override
	@SneakyThrows
	public void writeBody(HttpURLConnection conn, boolean isCanceled, ChunkUploadCallback publisher) {
		// With no fields the body is the empty string, and a zero-length body is still sent.
		List<NameValuePair> fields = this.fields;
		StringBuffer sb = new StringBuffer();
		if ((fields != null) && (!fields.isEmpty())) {
			String sep = "";
			for (NameValuePair field : fields) {
				sb.append(sep);
				// Names go in unencoded and only values pass through URLEncoder.
				sb.append(field.getName());
				sb.append("=");
				// UTF-8 percent-encoding, so "a b&c" becomes "a+b%26c"; a null value makes encode
				// throw.
				sb.append(URLEncoder.encode(field.getValue(), "UTF-8"));
				sep = "&";
			}
		}

		String body = sb.toString();
		// Encoded values are pure ASCII, so this character count equals the byte count sent as
		// long as names are ASCII too.
		long bodyLength = body.length();

		conn.setDoOutput(true);
		conn.setRequestProperty(HeaderName.CONTENT_TYPE.getHeaderName(), contentType.getMimeType() + "; charset=UTF-8");
		conn.setRequestProperty(HeaderName.CONTENT_LENGTH.getHeaderName(), String.valueOf(bodyLength));
		// The length is declared up front, so the bytes written must match it exactly or the
		// connection fails.
		conn.setFixedLengthStreamingMode((int) bodyLength);

		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

		// writeBytes sends only the low byte of each char, which is exact for the ASCII text built
		// above.
		dos.writeBytes(body);
		dos.flush();

		try {
			dos.close();

		} catch (IOException ignore) {}
	}

	@Override
	public TransferStats getTransferStats() {
		// No statistics are collected for form bodies.
		return null;
	}
}
