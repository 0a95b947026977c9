package com.galvavik.poker.util;

import com.google.gson.Gson;

/**
 * Turns a bean into JSON text, one key per field.
 */
public class JSONObjectUtil<T> {
    public String BeanToJson(T bean) {
        return new Gson().toJson(bean);
    }
}
