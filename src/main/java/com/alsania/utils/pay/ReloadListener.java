/*
 * Callback interface with a single method, reloadUrl, that takes one string.
 */
package com.alsania.utils.pay;

public interface ReloadListener{
    void reloadUrl(String proto);
}
