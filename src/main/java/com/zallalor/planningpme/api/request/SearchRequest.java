package com.zallalor.planningpme.api.request;

/**
 * Search body: a user token plus a prefix to match.
 */
public class SearchRequest {
    public String UserToken;
    public String Prefix;
}
