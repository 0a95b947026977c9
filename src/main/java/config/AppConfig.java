package config;

import app.net.HttpRequest;

/** The app's server settings: getUrl gives the whole address of a Java-server path ("v2/..."). */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getUrl(String path) {
        return HttpRequest.buildUrl(path, 1);
    }
}
