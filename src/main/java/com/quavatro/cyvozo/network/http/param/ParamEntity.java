/*
 * Turns a param object into request data by reflection. params walks the class chain from the
 * direct subclass of ParamEntity down to the concrete class and collects instance field values.
 * path reads the url annotation from the concrete class.
 */
package com.quavatro.cyvozo.network.http.param;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lib.main.core.network.url.UrlRoute;

/**
 * Base of request params: the subclass's fields (Java fields, Kotlin properties) are the request's
 * parameters, its UrlRoute.Path annotation names the url.
 */
public class ParamEntity implements ProguardKeep {

    /** Field name to value as text; null values are left out. */
    public Map<String, String> params() {
        List<Class<?>> classes = new ArrayList<>();
        // Inserting at index 0 puts superclass fields first in the LinkedHashMap. A subclass field
        // with a parent's name overwrites the value but keeps the parent's earlier position.
        for (Class<?> c = getClass(); c != ParamEntity.class && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                // Static, transient and compiler-made fields are not params. Skipping synthetic
                // fields keeps out references such as an inner class's outer instance.
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object value = f.get(this);
                    if (value != null) {
                        params.put(f.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    public UrlRoute.Path path() {
        UrlRoute.Path path = getClass().getAnnotation(UrlRoute.Path.class);
        if (path == null) {
            throw new IllegalStateException(getClass().getName() + " has no @UrlRoute.Path");
        }
        return path;
    }
}
