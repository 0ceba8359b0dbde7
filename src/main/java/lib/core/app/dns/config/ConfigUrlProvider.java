package lib.core.app.dns.config;

/**
 * Supplies the URL of the config (DNS host list) request.
 */
public interface ConfigUrlProvider {
    String get();
}
