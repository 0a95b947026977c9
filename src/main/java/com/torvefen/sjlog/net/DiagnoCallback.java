/*
 * Declares a single callback method that receives one string result.
 */
package com.torvefen.sjlog.net;

public interface DiagnoCallback {
    public void onResult(String pointStr);
}
