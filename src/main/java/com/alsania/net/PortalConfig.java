package com.alsania.net;

/**
 * Server addresses shared app-wide. The synchronized setters lock on the class, but the fields are
 * public, so direct reads and writes skip that lock.
 */
public class PortalConfig {
    public static String baseUrl;
    public static String webUrl;
    public static String cdnUrl;
    public static String remotePortalUrl;
    public static String serverOpenTime = "2014年12月19日 15:00:00";

    /** Where the backend is: the setting "showself.backend" (the start and tests point it at the stand-in). */
    public static final String BACKEND = System.getProperty("showself.backend", "http://localhost");

    public static String portalPicUrl = onBackend("https://pics-a.example/app_portal.json");

    public static String portalPicsUrl = onBackend("https://pics-b.example/app_portal.json");

    public static String portalFallbackUrl = onBackend("https://203.0.113.10/app_portal.json");

    /** The URL's path on the backend; the portal it fetches names every other host (and the fixed pages' hosts are it too). */
    public static String onBackend(String url) {
        return BACKEND + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    public synchronized static String getBaseUrl() {

        return baseUrl;
    }

    public static String getCdnUrl() {
        return cdnUrl;
    }

    public synchronized static void resetUrl(String base_url) {

    }

    public synchronized static void setBaseUrl(String baseUrl) {
        PortalConfig.baseUrl = baseUrl;
    }

    public synchronized static void setWebUrl(String web_url) {
        PortalConfig.webUrl = web_url;
    }

    public synchronized static void setCdnUrl(String cdn_url) {
        PortalConfig.cdnUrl = cdn_url;
    }

    /**
     * Also replaces baseUrl, so getBaseUrl() returns the remote portal address afterwards.
     */
    public synchronized static void setRemotePortalUrl(String remoteUrl) {
        remotePortalUrl = remoteUrl;
        baseUrl = remotePortalUrl;
    }

    public static String getRemoteTag() {
        return "remote";
    }

}
