package com.belneria.hierarchy.tracking;

public class NullChecks {
    /** Throws a NullPointerException that names the value when it is null. */
    public static void checkNotNull(Object value, String name) {
        if (value == null) throw new NullPointerException(name + " == null");
    }
}
