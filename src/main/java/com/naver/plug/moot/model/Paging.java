package com.naver.plug.moot.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Cursor of a paged list: the query parameters of the next page, null after the last page.
 */
public class Paging {
    /** Before the first request: initNext gives the parameters of page one. */
    public static final Paging FIRST_PAGE = new Paging();

    /**
     * null means there is no further page. An empty map means there is a next page that needs no
     * parameters.
     */
    Map<String, String> nextParams;

    /**
     * May return null, so check hasNextPage first.
     */
    public Map<String, String> getNextPageParams() {
        return nextParams;
    }

    public boolean hasNextPage() {
        return nextParams != null;
    }

    public void initNext() {
        nextParams = new HashMap<>();
    }

    public void reset() {
        nextParams = null;
    }

    /** Adds a parameter to the next page's query, creating it if asked when there is none. */
    public void putCustomParams(boolean createIfNull, String key, String value) {
        // With createIfNull false, a finished list stays finished and nothing is added.
        if (nextParams == null && createIfNull) {
            nextParams = new HashMap<>();
        }
        if (nextParams != null) {
            nextParams.put(key, value);
        }
    }
}
