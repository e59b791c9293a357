/*
 * Adds no members to Presenter; implementing it means implementing Presenter.
 */
package app.contract;

import app.mvp.Presenter;

public interface ContractBase extends Presenter {
}
