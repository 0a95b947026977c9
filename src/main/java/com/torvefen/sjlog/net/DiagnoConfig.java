/*
 * Process-wide mutable static settings; the diagnosis activity reads url to decide whether to
 * fetch targets, and logs userId.
 */
package com.torvefen.sjlog.net;

public class DiagnoConfig {
    public static String url = "";
    public static boolean hasConfig = false;
    public static int userId = 0;
    public static String token = "";
}
