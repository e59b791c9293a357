package contract;

/**
 * The presenter of the followed-columns list, as its model holds it.
 */
public interface ColumnFollowPresenterApi {
}
