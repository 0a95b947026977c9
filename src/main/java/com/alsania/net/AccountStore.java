package com.alsania.net;

import java.util.Map;

import app.net.HttpRequest;

/**
 * Addresses on the Java server for the signed-in account, and the session cached for them.
 */
public class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    /** The session id last used; cleared when the session expires. */
    public String cachedSession;

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    /** path ("v2/..." or a Java service path) with the common query and sign. */
    public String buildUrl(String path) {
        return HttpRequest.buildUrl(path, 1);
    }

    /** As buildUrl(path), then each param as "&key=value". */
    public String buildUrl(String path, Map<?, ?> params) {
        StringBuilder url = new StringBuilder(buildUrl(path));
        if (params != null) {
            for (Map.Entry<?, ?> e : params.entrySet()) {
                url.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return url.toString();
    }
}
