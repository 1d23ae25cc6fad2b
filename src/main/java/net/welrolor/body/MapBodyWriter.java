/*
 * Sends a map of parameters as one JSON object. addParams merges entries into an internal map, and
 * writeBody converts it recursively: collections and arrays become JSONArray, maps become
 * JSONObject, and scalars pass through. The text is turned into UTF-8 bytes so that the declared
 * Content-Length matches what goes out.
 */
package net.welrolor.body;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.welrolor.TransferStats;
import sos.model.HeaderName;
import sos.model.MimeType;
import upload.listener.ChunkUploadCallback;

public class MapBodyWriter extends BodyWriter {

	@SuppressWarnings("unchecked")
	private static Object toJsonValue(Object value, boolean encodeNulls) {
		try {
			if (value == null) {
				// With encodeNulls a null becomes JSONObject.NULL and is written as JSON null;
				// otherwise null is returned.
				return encodeNulls ? JSONObject.NULL : null;
			} else if ((value instanceof JSONArray) || (value instanceof JSONObject)) {
				return value;
			} else if (value instanceof Collection<?>) {
				// Each element converts recursively, so a List of Maps turns into an array of
				// objects.
				Collection<Object> collection = (Collection<Object>)value;
				JSONArray array = new JSONArray();
				for (Object object : collection) {
					array.put(toJsonValue(object, encodeNulls));
				}
				return array;
			} else if (value.getClass().isArray()) {
				// Covers primitive arrays too, since toJsonArray reads elements through
				// java.lang.reflect.Array.
				return toJsonArray(value, encodeNulls);
			} else if (value instanceof Map<?, ?>) {
				// Keys of nested maps must be Strings; toJsonObject casts each key.
				return toJsonObject((Map<String, ?>)value, encodeNulls);
			} else if (value instanceof Enum<?>) {
				return value;
			} else if ((value instanceof Boolean) || (value instanceof Byte) || (value instanceof Character) || (value instanceof Double)
			    || (value instanceof Float) || (value instanceof Integer) || (value instanceof Long) || (value instanceof Short)
			    || (value instanceof String)) {
				return value;
			} else if (value.getClass().getPackage().getName().startsWith("java.")) {
				return value.toString();
			} else {
				// Objects from outside the java.* packages become null, and org.json's put with a
				// null value stores no key.
				return null;
			}
		} catch (Exception ex) {
			// Any failure while converting, including a rejected value, makes that value null
			// rather than failing the whole body.
			return null;
		}
	}

	/**
	 * There is no setter in this class, so nulls are always written as JSON null.
	 */
	private boolean encodeNulls = true;
	private Map<String, Object> params = new HashMap<String, Object>();

	public MapBodyWriter(MimeType httpContentType) {
		super(httpContentType);
	}

	public MapBodyWriter addParams(Map<String, Object> params) {
		// Merges into the existing map; a key given again overwrites its earlier value.
		this.params.putAll(params);
		return this;
	}

	@Override
	public void writeBody(HttpURLConnection conn, boolean isCanceled, ChunkUploadCallback publisher)
	    throws IOException, JSONException {
		JSONObject bodyJo = toJsonObject(params, encodeNulls);
		// Each UTF-8 byte of the JSON text becomes one character, so the length below matches what
		// writeBytes sends.
		String body = new String(bodyJo.toString().getBytes("UTF-8"), "ISO-8859-1");
		long bodyLength = body.length();

		conn.setDoOutput(true);
		conn.setRequestProperty(HeaderName.CONTENT_TYPE.getHeaderName(), contentType.getMimeType() + "; charset=UTF-8");
		conn.setRequestProperty(HeaderName.CONTENT_LENGTH.getHeaderName(), String.valueOf(bodyLength));
		conn.setFixedLengthStreamingMode((int) bodyLength);

		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		dos.writeBytes(body);
		dos.flush();

		try {
			dos.close();

		} catch (IOException ignore) {}
	}

	/**
	 * Builds the object entry by entry; a non-String key throws ClassCastException at the cast and
	 * a null key throws NullPointerException.
	 */
	private static JSONObject toJsonObject(Map<?, ?> map, boolean encodeNulls) throws JSONException {
		JSONObject jo = new JSONObject();
		for (Map.Entry<?, ?> mapEntry : map.entrySet()) {
			String key = (String)mapEntry.getKey();
			if (key == null) {
				throw new NullPointerException("Key is null.");
			}
			jo.put(key, toJsonValue(mapEntry.getValue(), encodeNulls));
		}
		return jo;
	}

	private static JSONArray toJsonArray(Object o, boolean encodeNulls) throws JSONException {
		// Guard for direct calls; toJsonValue calls this only after its own isArray check.
		if (!o.getClass().isArray()) {
			throw new JSONException("Not a primitive value : " + o.getClass());
		}
		int length = Array.getLength(o);
		JSONArray ja = new JSONArray();
		for (int i = 0; i < length; ++i) {
			ja.put(toJsonValue(Array.get(o, i), encodeNulls));
		}
		return ja;
	}

	@Override
	public TransferStats getTransferStats() {
		// No statistics are collected for JSON bodies.
		return null;
	}
}
