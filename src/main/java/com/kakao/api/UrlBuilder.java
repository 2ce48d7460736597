/*
 * Builds request paths and full URLs. The to*Path helpers make paths that start with "/", and the
 * get*Url helpers prefix them with a server base. That base comes from Config, or from
 * PreferenceStore for the leaderboard, default and game domains, which then needs PreferenceStore
 * to be initialized.
 */
package com.kakao.api;

class UrlBuilder {

	static String toJsonPath(String object) {
		// For example, toJsonPath("me") gives "/me.json".
		return String.format("/%s.%s", object, "json");
	}

	static String toJsonResourcePath(String resource, String object) {
		// For example, ("chats", "link_v3") gives "/chats/link_v3.json".
		return String.format("/%s/%s.%s", resource, object, "json");
	}

	static String toPathSegment(String str) {
		return String.format("/%s", str);
	}

	static String toPath(String resource, String object) {
		return String.format("/%s/%s", resource, object);
	}

	static String getAuthServerUrl(String path) {
		// Base and path are joined with nothing between them, so the path supplies the leading "/"
		// and the base should not end with one.
		return String.format("%s%s", Config.authServerUrl, path);
	}

	static String getApiUrl(String path) {
		return String.format("%s%s", Config.apiServerUrl, path);
	}

	static String getLeaderBoardUrl(String path) {
		String domain = PreferenceStore.getInstance().getLeaderBoardApiDomain();

		return String.format("%s%s", domain, path);
	}

	static String getDefaultDomainUrl(String path) {
		String domain = PreferenceStore.getInstance().getDefaultDomain();

		return String.format("%s%s", domain, path);
	}

	static String getStoryUrl(String path) {
		return String.format("%s%s", Config.storyServerUrl, path);
	}

	static String getGameUrl(String path) {
		String domain = PreferenceStore.getInstance().getDefaultGameDomain();

		return String.format("%s%s", domain, path);
	}

	static String getOAuthTokenUrl() {
		// Gives the auth server URL followed by "/oauth/token".
		String path = UrlBuilder.toPath("oauth", "token");

		return getAuthServerUrl(path);
	}
}
