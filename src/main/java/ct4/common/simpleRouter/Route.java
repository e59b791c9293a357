package ct4.common.simpleRouter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an Activity (type 0) or a Fragment (type 1) as reachable through SimpleRouter by its key.
 * MainInitializer reads it at start-up and fills SimpleRouter.RouteMap.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {

    String key();

    int type() default 0;

    boolean single() default false;
}
