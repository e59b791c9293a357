package contract;

/**
 * Presenter of the column home screen (banner, columns and analysts in one list). Marks the
 * presenter type; the screen talks to it directly.
 */
public interface ColumnMainContract extends l3.ColumnMainView {
}
