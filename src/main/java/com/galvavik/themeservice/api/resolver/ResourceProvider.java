package com.galvavik.themeservice.api.resolver;

/**
 * Where a template part's "resource" reference is looked up: a query
 * {"res":list, "cons":{key:value}, "property":name} answers that property of the first entry of
 * the list whose key has that value, or null.
 */
public interface ResourceProvider {
    Object getResource(String fmtJson);
}
