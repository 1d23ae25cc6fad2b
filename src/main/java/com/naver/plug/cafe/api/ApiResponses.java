package com.naver.plug.cafe.api;

import com.naver.plug.core.api.Response;

import java.util.List;

public class ApiResponses {
    /** The service's hosts; optional.apis.video lists the cafe video upload hosts. */
    public static class ConnectionsResponse extends Response {
        /**
         * optional, apis and video may each be absent; check for null before reading the hosts.
         */
        public Optional optional;

        public static class Optional {
            public Apis apis;
        }

        public static class Apis {
            public List<String> video;
        }
    }
}
