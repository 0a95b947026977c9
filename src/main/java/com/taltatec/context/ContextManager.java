package com.taltatec.context;

import android.net.Uri;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/**
 * Where the user came from: each screen opened with a "contextMap" pushes it under its class name
 * and pops it when it ends; H5 addresses get the newest context's entries appended as query params.
 */
public class ContextManager {
    private static final class Entry {
        final String owner;
        final Map<?, ?> params;

        Entry(String owner, Map<?, ?> params) {
            this.owner = owner;
            this.params = params;
        }
    }

    private static final Deque<Entry> STACK = new ArrayDeque<>();

    public static synchronized void pushContext(Map<?, ?> params, String owner) {
        if (params != null && !params.isEmpty()) {
            STACK.push(new Entry(owner, params));
        }
    }

    public static synchronized void popIfTop(String owner) {
        Entry top = STACK.peek();
        if (top != null && top.owner.equals(owner)) {
            STACK.pop();
        }
    }

    public static synchronized String appendParams(String url) {
        Entry top = STACK.peek();
        if (url == null || top == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<?, ?> e : top.params.entrySet()) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(Uri.encode(String.valueOf(e.getValue())));
        }
        return sb.toString();
    }
}
