/*
 * Hooks for transforming request parameters, resolving a value by key and adding headers.
 */
package upload.listener;

import java.util.Map;

/**
 * Request Parameter 인터페이스
 */
public interface ParamProcessor {
	Map<String, Object> processParams(Map<String, Object> aMap);

	String resolveValue(String key);

	void applyHeaders(Map<String, String> map);
}
