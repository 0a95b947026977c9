package com.taltatec;

/**
 * Hosts of the two servers, set by App.init from the portal answer: the Java server ("/v2/..." paths)
 * and the PHP server ("serv_*.php" paths). No trailing slash; paths carry their own "/".
 */
public class ApiUrls {
    public static String JAVA_BASE_URL = "";
    public static String PHP_BASE_URL = "";
}
