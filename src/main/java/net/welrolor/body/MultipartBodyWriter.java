/*
 * Builds a multipart/form-data body from text parts plus at most one byte range of a file, sent in
 * chunks. The headers of every part are put into one string first so the total length is known,
 * then that string goes out, then the file range is streamed, then the closing boundary. Progress
 * goes to the callback after each chunk, and the time spent writing is kept for getTransferStats.
 */
package net.welrolor.body;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;

import lombok.SneakyThrows;
import net.welrolor.TransferStats;
import sos.model.HeaderName;
import sos.model.MimeType;
import upload.listener.ChunkUploadCallback;

public class MultipartBodyWriter extends BodyWriter {

	private List<NameValuePair> parts;
	/**
	 * Null means no file section; at most one file range is sent per body.
	 */
	private FilePart filePart;
	/**
	 * Content type stated on each text part's header.
	 */
	private MimeType partContentType;
	/**
	 * -1 until a file range has been fully written.
	 */
	private long transferTimeMillis;

	/**
	 * Describes the inclusive byte range start..end of a file, its place among partCount pieces,
	 * and how many bytes to read per chunk.
	 */
	public static class FilePart {

		public FilePart(String name, File file, int partIndex, int partCount, long start, long end, int chunkSize) {
			this.name = name;
			this.file = file;
			this.partIndex = partIndex;
			this.partCount = partCount;

			this.start = start;
			this.end = end;
			this.chunkSize = chunkSize;
		}

		public int getChunkSize() {
			return chunkSize;
		}

		private String name;
		private File file;
		private int partIndex;
		private int partCount;
		private long start;
		private long end;
		private int chunkSize;

		public long getEnd() {
			return end;
		}

		public File getFile() {
			return file;
		}

		/**
		 * Inclusive bounds: start 0 and end 99 give 100 bytes.
		 */
		public long getLength() {
			return end - start + 1L;
		}

		public String getName() {
			return name;
		}

		public long getStart() {
			return start;
		}

		public int getPartCount() { return partCount; }

		public int getPartIndex() {
			return partIndex;
		}

	}

	public MultipartBodyWriter(MimeType contentType) {
		super(contentType);
		this.parts = new ArrayList<NameValuePair>();
		this.filePart = null;
		// Text parts are labeled text/plain unless the three-argument constructor sets another
		// type.
		this.partContentType = MimeType.TEXT_PLAIN_TYPE;
		this.transferTimeMillis = -1;
	}

	public MultipartBodyWriter addPart(NameValuePair part) {
		parts.add(part);
		return this;
	}

	public void setFilePart(FilePart filePart) {
		this.filePart = filePart;
	}

	@Override
	@SneakyThrows
	public void writeBody(HttpURLConnection conn, boolean isCanceled, ChunkUploadCallback publisher) {
		StringBuffer sb = new StringBuffer();

		// Each text part begins with CRLF and the boundary line, so every part, the first
		// included, is separated the same way.
		if ((parts != null) && (!parts.isEmpty())) {
			for (NameValuePair part : parts) {
				String partName = part.getName();
				String partValue = part.getValue();
				sb.append(new StringBuffer()
						.append("\r\n").append("--***SOS-HTTP-REQUEST***")
						.append("\r\n").append(HeaderName.CONTENT_DISPOSITION.getHeaderName())
							.append(": ").append("form-data; name=").append(quote(partName))
							.append("\r\n").append(HeaderName.CONTENT_TYPE.getHeaderName())
							.append(": ").append(partContentType.getMimeType()).append("; charset=UTF-8")
							.append("\r\n").append("\r\n").append(new String(partValue.getBytes("UTF-8"), "ISO-8859-1"))
						.toString());
			}
		}

		long contentLength = 0;
		if (filePart != null) {
			contentLength = filePart.getLength();

			String partName = filePart.getName();
			File file = filePart.getFile();
			long start = filePart.getStart();
			long end = filePart.getEnd();
			sb.append(new StringBuffer()
					.append("\r\n").append("--***SOS-HTTP-REQUEST***")
					.append("\r\n").append(HeaderName.CONTENT_DISPOSITION.getHeaderName())
						.append(": ").append("form-data; name=").append(quote(partName)).append("; filename=")
						.append(quote(new String(file.getName().getBytes(), "ISO-8859-1")))
						.append("\r\n").append(HeaderName.CONTENT_TYPE.getHeaderName())
						.append(": ").append(MimeType.APPLICATION_OCTET_STREAM_TYPE.getMimeType())
						.append("\r\n").append(HeaderName.CONTENT_TRANSFER_ENCODING.getHeaderName())
						.append(": ").append("binary")
						.append("\r\n").append(HeaderName.CONTENT_LENGTH.getHeaderName())
						.append(": ").append(end - start + 1)
						.append("\r\n").append("\r\n")
					.toString());
		}

		// 30 is the length of the closing boundary written at the end
		long bodyLength = contentLength + sb.toString().length() + 30;

		conn.setDoOutput(true);
		conn.setRequestProperty(HeaderName.CONTENT_TYPE.getHeaderName(), contentType.getMimeType() + "; boundary=***SOS-HTTP-REQUEST***");
		conn.setRequestProperty(HeaderName.CONTENT_LENGTH.getHeaderName(), String.valueOf(bodyLength));
		// The length is cast to int, so bodies are limited to what an int holds.
		conn.setFixedLengthStreamingMode((int) bodyLength);

		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		dos.writeBytes(sb.toString());
		dos.flush();

		if (filePart != null) {
			File file = filePart.getFile();
			int partIndex = filePart.getPartIndex();
			int partCount = filePart.getPartCount();
			long start = filePart.getStart();
			long end = filePart.getEnd();
			int chunkSize = filePart.getChunkSize();

			// An inverted range is clamped so that one byte at start is sent.
			if (end < start) {
				end = start;
			}

			long transferTimeMillis = 0;
			RandomAccessFile raf = null;
			try {
				raf = new RandomAccessFile(file, "r");
				int contentLengthOfPart = (int) (end - start + 1);

				// Chunk size: a range of 10000 bytes with chunkSize 4096 writes 4096, 4096, then
				// 1808; chunkSize 0 or less reads the whole range at once.
				int readCount = chunkSize > 0 ? Math.min(contentLengthOfPart, chunkSize) : contentLengthOfPart;
				byte[] fileBody = new byte[readCount];
				Arrays.fill(fileBody, (byte) 0);

				raf.seek(start);

				int readLength = contentLengthOfPart;
				while (raf.read(fileBody, 0, readCount) != -1) {
					// Only the write to the connection is timed, not the file read.
					long startTimeMillis = System.currentTimeMillis();
					dos.write(fileBody, 0, readCount);
					transferTimeMillis += System.currentTimeMillis() - startTimeMillis;
					// Reports the size of this chunk, not a running total, along with the range
					// length and piece position.
					if (publisher != null && !isCanceled) {
						publisher.publishProgress(readCount, contentLengthOfPart, partIndex, partCount);
					}

					readLength -= readCount;
					if (readLength <= 0) {
						break;
					}

					// Shrinks the last read to what remains, so the loop never writes past end.
					readCount = Math.min(readLength, readCount);
				}

				// Stored only when the loop ends without an exception.
				this.transferTimeMillis = transferTimeMillis;
			} finally {
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException ignore) {}
				}
			}
		}

		// Closing boundary; its 30 characters are included in bodyLength above.
		dos.writeBytes("\r\n--***SOS-HTTP-REQUEST***--\r\n");
		dos.flush();

		try {
			dos.close();

		} catch (IOException ignore) {}
	}

	@Override
	public TransferStats getTransferStats() {
		// Expects setFilePart to have been called; the byte count is the range length, not the
		// header bytes.
		return new TransferStats(filePart.getLength(), this.transferTimeMillis);
	}

	/**
	 * Lets the caller choose the content type for text parts; the charset argument is not stored.
	 */
	public MultipartBodyWriter(MimeType httpContentType, MimeType partContentType, String charset) {
		super(httpContentType);
		this.parts = new ArrayList<NameValuePair>();
		this.filePart = null;
		this.transferTimeMillis = -1;
		this.partContentType = partContentType;
	}
}
