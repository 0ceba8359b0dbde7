package com.quavatro.cyvozo.base.utils;

/**
 * Marks a class whose members are read by name (Gson, reflection) and so must keep their names.
 */
public interface ProguardKeep {
}
