package com.alsania.resource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Fills a bean from one resource entry: each non-static field takes the map value of the same name,
 * converted to the field's type (numbers between widths, text to numbers, anything to text).
 * Values that cannot be converted leave the field at its default.
 */
public class MessageDataParse {

    public static <T> T of(Map<String, Object> map, Class<T> clazz) {
        T bean;
        try {
            java.lang.reflect.Constructor<T> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            bean = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no empty constructor: " + clazz, e);
        }
        if (map == null) return bean;
        for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || !map.containsKey(f.getName())) continue;
                Object v = convert(map.get(f.getName()), f.getType());
                if (v == null && f.getType().isPrimitive()) continue;
                try {
                    f.setAccessible(true);
                    f.set(bean, v);
                } catch (IllegalAccessException | IllegalArgumentException ignored) {
                    // a final or incompatible field keeps its value
                }
            }
        }
        return bean;
    }

    static Object convert(Object v, Class<?> t) {
        if (v == null) return null;
        if (t.isInstance(v)) return v;
        try {
            if (t == String.class) return String.valueOf(v);
            if (t == int.class || t == Integer.class) return v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(v.toString().trim());
            if (t == long.class || t == Long.class) return v instanceof Number ? ((Number) v).longValue() : (long) Double.parseDouble(v.toString().trim());
            if (t == float.class || t == Float.class) return v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(v.toString().trim());
            if (t == double.class || t == Double.class) return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString().trim());
            if (t == boolean.class || t == Boolean.class) {
                if (v instanceof Number) return ((Number) v).intValue() != 0;
                String s = v.toString().trim();
                return "true".equalsIgnoreCase(s) || "1".equals(s);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }
}
