package pro.zensatro.zensatro.support.utils;

import pro.zensatro.zensatro.BuildConfig;

public class UriUtils {

    private static final String HTTP_SCHEME = "http://";

    /**
     * The server gives pictures as paths relative to its host; a full URL is kept as it is, and an
     * empty value stays empty.
     */
    public static String getImageUrl(String path) {
        if (StringUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        return BuildConfig.HOST + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String addHttpScheme(String url) {
        if (StringUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return HTTP_SCHEME + url;
    }
}
