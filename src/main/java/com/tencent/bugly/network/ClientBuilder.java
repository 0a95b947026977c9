/*
 * Prepares OkHttp builders by attaching a shared event listener factory and by making sure an fn
 * interceptor sits at the head of the list that builder.m() returns. createClient works from a
 * copy of the given client's configuration, or from the lazily created default builder when it
 * gets null. Both public methods are synchronized on the class.
 */
package com.tencent.bugly.network;

import com.tencent.bugly.proguard.fn;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class ClientBuilder {

    private static OkHttpClient.Builder defaultBuilder;

    public static synchronized OkHttpClient.Builder configBuilder(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = getDefaultBuilder();
        }
        try {
            builder.eventListenerFactory(BuglyListenerFactory.getInstance());
            List<Interceptor> interceptors = builder.m();
            boolean hasSelfDefine = false;
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    // One fn anywhere in the list is enough, so configuring the same builder again
                    // does not add fn.sx a second time.
                    if (interceptor instanceof fn) {
                        hasSelfDefine = true;
                        break;
                    }
                }
            }

            if (!hasSelfDefine) {
                if (interceptors != null) {
                    interceptors.add(0, fn.sx);
                }
            }
        } catch (Throwable t) {}
        return builder;
    }

    public static synchronized OkHttpClient createClient(OkHttpClient client) {
        return configBuilder(client == null ? null : client.newBuilder()).build();
    }

    private static OkHttpClient.Builder getDefaultBuilder() {
        // Every call returns the same default builder, so configuration applied to it persists
        // from one call to the next.
        if (defaultBuilder == null) {
            synchronized (ClientBuilder.class) {
                if (defaultBuilder == null) {
                    defaultBuilder = new OkHttpClient.Builder();
                }
            }
        }
        return defaultBuilder;
    }
}
