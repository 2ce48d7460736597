/*
 * Table from each Config.Environment constant's ordinal to a fixed number: Alpha 1, Sandbox 2,
 * Beta 3 and Release 4.
 */
package com.kakao.api;

class EnvironmentSwitchMap {
    static final int[] $SwitchMap$com$kakao$api$Config$Environment = new int[Config.Environment.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time leaves its slot at 0
        // instead of failing class initialization.
        try {
            $SwitchMap$com$kakao$api$Config$Environment[Config.Environment.Alpha.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$api$Config$Environment[Config.Environment.Sandbox.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$api$Config$Environment[Config.Environment.Beta.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$api$Config$Environment[Config.Environment.Release.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
