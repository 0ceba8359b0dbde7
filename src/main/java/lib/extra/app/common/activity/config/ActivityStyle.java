package lib.extra.app.common.activity.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How an activity's window looks: a translucent status bar, dark status bar icons, and whether
 * the content keeps clear of the system bars.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityStyle {

    boolean translucentStatus() default false;

    boolean darkStatusBar() default false;

    boolean fitSystemWindows() default false;
}
