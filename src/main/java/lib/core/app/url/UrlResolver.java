package lib.core.app.url;

import java.io.InputStream;
import java.util.Properties;

import lib.app.common.env.context.GlobalContext;

/**
 * Turns a url key into a full URL under the base URL: the system property cyvozo.base_url, or
 * base_url from assets/server.properties.
 */
public class UrlResolver {
    private static String assetBase;

    public static String resolve(String urlKey) {
        return baseUrl() + urlKey;
    }

    public static String baseUrl() {
        String base = System.getProperty("cyvozo.base_url");
        if (base != null) {
            return base;
        }
        if (assetBase == null) {
            Properties props = new Properties();
            try (InputStream in = GlobalContext.getContext().getAssets().open("server.properties")) {
                props.load(in);
            } catch (Exception e) {
                throw new IllegalStateException("no assets/server.properties", e);
            }
            assetBase = props.getProperty("base_url");
        }
        return assetBase;
    }
}
