package net.welrolor.body;

import sos.model.MimeType;

public class BodyWriterFactory {

	public static BodyWriter create(MimeType httpContentType) {

		if (httpContentType == null) {
			throw new IllegalArgumentException("Http Content Type is null.");
		}

		BodyWriter writer = null;

		// Selects the writer by the content type's position in MimeType
		switch (httpContentType.ordinal()) {
			case 0:
				writer = new FormBodyWriter(httpContentType);
				break;
			case 2:
				writer = new MapBodyWriter(httpContentType);
				break;
			case 3:
				writer = new MultipartBodyWriter(httpContentType);
				break;
			case 5:
				// Ordinal 5 builds a multipart writer whose text parts are labelled as JSON.
				writer = new MultipartBodyWriter(httpContentType, MimeType.APPLICATION_JSON_TYPE, "UTF-8");
				break;
			case 6:
				writer = new RawBodyWriter(httpContentType);
				break;
			// Ordinals 1, 4 and any above 6 are rejected.
			default:
				throw new IllegalArgumentException(String.format("HttpContentType [%s] is not valid.", httpContentType.name()));
		}

		return writer;
	}
}
