package com.evbevan.omok;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Name of the permission that guards push message delivery to this app.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.evbevan.omok.permission.C2D_MESSAGE";
    }
}
