/*
 * Holds a route's destination class and index, unset as null and -1.
 */
package ct4.common.simpleRouter;

// 路由
public final class RouteTarget {

    public Class<?> targetClass = null;
    public int targetIndex = -1;

}
