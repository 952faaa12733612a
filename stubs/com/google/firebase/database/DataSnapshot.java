// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served by Maven):
// DataSnapshot, a copy of one node of the in-memory tree. getValue(Class) maps a Map onto a POJO through
// its no-argument constructor and its fields (or setters) named like the keys.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null) return null;
        if (!(value instanceof Map) || Map.class.isAssignableFrom(valueType)) return (T) convert(value, valueType);
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                Field field = findField(valueType, entry.getKey());
                if (field != null) {
                    field.setAccessible(true);
                    field.set(object, convert(entry.getValue(), field.getType()));
                    continue;
                }
                String key = entry.getKey();
                for (Method method : valueType.getMethods()) {
                    String name = method.getName();
                    if (method.getParameterCount() == 1 && (name.equals("set" + key)
                            || name.equals("set" + Character.toUpperCase(key.charAt(0)) + key.substring(1)))) {
                        method.invoke(object, convert(entry.getValue(), method.getParameterTypes()[0]));
                        break;
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot map to " + valueType.getName(), e);
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) return field;
            }
        }
        return null;
    }

    /** Numbers are widened or narrowed to the target's number type; anything else is passed as it is. */
    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) return value;
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) return number.intValue();
        if (type == long.class || type == Long.class) return number.longValue();
        if (type == double.class || type == Double.class) return number.doubleValue();
        if (type == float.class || type == Float.class) return number.floatValue();
        return value;
    }

    /** Plain data for the tree: Strings, numbers, booleans, Maps and Lists stay; any other object becomes a
     * Map of its instance fields. */
    static Object toPlain(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        Map<String, Object> map = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toPlain(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(toPlain(item));
            return list;
        }
        try {
            for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    map.put(field.getName(), toPlain(field.get(value)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot store " + value.getClass().getName(), e);
        }
        return map;
    }

    /** A deep copy of plain data, so a snapshot does not change with later writes. */
    static Object copy(Object value) {
        return toPlain(value);
    }
}
