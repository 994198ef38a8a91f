/*
 * What a caller hands in to shape a request: headers to set, parameters to add to the URL's
 * query, and a body that, when not null, is sent in place of the signed one.
 */
package com.belneria.hierarchy.net;

import java.util.Map;

public interface CustomRequest {
    Map<String, String> getHeaders();

    Map<String, String> getParams();

    String getBody();
}
