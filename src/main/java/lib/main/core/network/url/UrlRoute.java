package lib.main.core.network.url;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Where a request param goes.
 */
public interface UrlRoute {

    /** urlKey is the path under the base URL; builder adds the common parameters. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface Path {
        String urlKey();

        Class<?> builder();
    }
}
