/*
 * Table from each Kakao.LogLevel constant's ordinal to a fixed number: Verbose 1, Debug 2, Info 3,
 * Warn 4 and Error 5.
 */
package com.kakao.api;

class LogLevelSwitchMap {
    static final int[] $SwitchMap$com$kakao$api$Kakao$LogLevel = new int[Kakao.LogLevel.values().length];

    static {
        // As with each entry below, the try lets a constant missing at run time leave its slot at
        // 0 rather than stop class initialization.
        try {
            $SwitchMap$com$kakao$api$Kakao$LogLevel[Kakao.LogLevel.Verbose.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$api$Kakao$LogLevel[Kakao.LogLevel.Debug.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$api$Kakao$LogLevel[Kakao.LogLevel.Info.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$api$Kakao$LogLevel[Kakao.LogLevel.Warn.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kakao$api$Kakao$LogLevel[Kakao.LogLevel.Error.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
