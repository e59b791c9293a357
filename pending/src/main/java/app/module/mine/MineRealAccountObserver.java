/*
 * Restarts the presenter's real-account check each time the observed Boolean emits.
 */
package app.module.mine;

import androidx.lifecycle.Observer;

public final class MineRealAccountObserver implements Observer {
    public final MineMainFragment fragment;

    public MineRealAccountObserver(MineMainFragment mineMainFragment) {
        this.fragment = mineMainFragment;
    }

    @Override
    public final void onChanged(Object value) {
        // The value is only cast, never read, so true and false trigger the same check.
        Boolean bool = (Boolean) value;
        MinePresenter presenter = this.fragment.getPresenter();
        presenter.launch(new MinePresenter$v2pCheckRealAccount$1(presenter, null), null);
    }
}
