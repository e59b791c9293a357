/*
 * When the observed trade account string changes, asks the presenter to fetch the current trade
 * account again.
 */
package app.module.mine;

import androidx.lifecycle.Observer;

public final class MineTradeAccountObserver implements Observer {
    public final MineMainFragment fragment;

    public MineTradeAccountObserver(MineMainFragment mineMainFragment) {
        this.fragment = mineMainFragment;
    }

    @Override
    public final void onChanged(Object value) {
        // The new string is only cast; the presenter call receives null rather than this value.
        String str = (String) value;
        MinePresenter presenter = this.fragment.getPresenter();
        presenter.getCurrentTradeAccount(null);
    }
}
