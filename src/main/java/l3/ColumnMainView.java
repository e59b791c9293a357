/*
 * Adds no members of its own; it only extends Presenter.
 */
package l3;

import app.mvp.Presenter;

public interface ColumnMainView extends Presenter {
}
