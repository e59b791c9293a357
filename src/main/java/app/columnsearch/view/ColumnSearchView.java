/*
 * Empty interface that adds no members to Presenter.
 */
package app.columnsearch.view;

import app.mvp.Presenter;

public interface ColumnSearchView extends Presenter {
}
