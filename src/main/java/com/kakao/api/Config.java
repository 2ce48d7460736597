/*
 * Holds the server base URLs in static fields that the rest of the SDK reads. The static
 * initializer picks the environment once, when the class is first used, and setEnvironment can
 * switch it later. setServers writes all the fields together, so a switch replaces every URL at
 * once.
 */
package com.kakao.api;

/**
 * Server addresses of the current environment.
 * When the system property "kakao.sandbox.url" is set (e.g. "http://127.0.0.1:18089"), the Sandbox
 * environment is used with that base URL; otherwise Release.
 */
class Config {

    enum Environment {
        Alpha, Sandbox, Beta, Release
    }

    /**
     * These are written only by setServers in this class.
     */
    static String authServerUrl;
    static String apiServerUrl;
    static String storyServerUrl;
    static String defaultDomain;
    static String defaultGameDomain;
    static String defaultLeaderBoardApiDomain;
    private static String imageServerUrl;

    static {
        // The property is read only at class initialization; setting it later changes nothing
        // unless setEnvironment is called again.
        setEnvironment(System.getProperty("kakao.sandbox.url") != null ? Environment.Sandbox : Environment.Release);
    }

    static String getImageServerUrl() {
        return imageServerUrl;
    }

    static void setEnvironment(Environment environment) {
        switch (EnvironmentSwitchMap.$SwitchMap$com$kakao$api$Config$Environment[environment.ordinal()]) {
            // This case builds every URL from the kakao.sandbox.url property by appending a path:
            // base B gives B/auth, B/api, B/story, B/game and B/img.
            case 2:
                String sandboxUrl = System.getProperty("kakao.sandbox.url");
                setServers(sandboxUrl + "/auth", sandboxUrl + "/api", sandboxUrl + "/story", sandboxUrl + "/game", sandboxUrl + "/img");
                break;
            // All other cases, including default, use the fixed https hosts.
            case 1:
            case 3:
            case 4:
            default:
                setServers("https://auth.kakao.com", "https://api.kakao.com", "https://story.kakao.com", "https://game.kakao.com", "https://img.kakao.com");
                break;
        }
    }

    /**
     * The api URL also becomes defaultDomain, and the game URL becomes both defaultGameDomain and
     * defaultLeaderBoardApiDomain.
     */
    private static void setServers(String auth, String api, String story, String game, String image) {
        authServerUrl = auth;
        apiServerUrl = api;
        defaultDomain = api;
        storyServerUrl = story;
        defaultGameDomain = game;
        defaultLeaderBoardApiDomain = game;
        imageServerUrl = image;
    }
}
