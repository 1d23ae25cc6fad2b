package com.naver.plug.ui.info;

import com.naver.plug.core.api.Response;

/**
 * The community's name, description and member count.
 */
public class InfoResponse extends Response {
    /**
     * Filled from the answer to the /v1/info request.
     */
    public String name;
    public String description;
    public int memberCount;
}
