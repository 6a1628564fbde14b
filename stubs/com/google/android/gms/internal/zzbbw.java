package com.google.android.gms.internal;

/**
 * Stand-in for an obfuscated internal of a Google library that no registry serves: a named flag
 * with its default value.
 */
public class zzbbw<T> {
    protected final String name;
    protected final T defaultValue;

    public zzbbw(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
