/*
 * Reacts to a new account string by storing it in the fragment's presenter and then starting the
 * presenter's real-account check.
 */
package app.module.mine;

import androidx.lifecycle.Observer;

public final class MineAccountStringObserver implements Observer {
    public final MineMainFragment fragment;

    public MineAccountStringObserver(MineMainFragment mineMainFragment) {
        this.fragment = mineMainFragment;
    }

    @Override
    public final void onChanged(Object value) {
        String str = (String) value;
        MineMainFragment mineMainFragment = this.fragment;
        // The update runs first, so the check is launched only after the presenter already holds
        // the new account.
        mineMainFragment.getPresenter().updateAccount(str);
        MinePresenter presenter = mineMainFragment.getPresenter();
        presenter.launch(new MinePresenter$v2pCheckRealAccount$1(presenter, null), null);
    }
}
