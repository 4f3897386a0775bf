package k.f.i;

/**
 * Replacement for the HTTP request builder that the app was written against (no registry serves
 * it): n(path) starts a GET request on the config server, whose base URL is a setting.
 */
public final class p {
    static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static r n(String path) {
        return new r(path);
    }
}
