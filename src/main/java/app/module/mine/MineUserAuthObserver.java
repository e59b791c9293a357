/*
 * Refreshes the user's auth state through the presenter each time the observed Boolean emits.
 */
package app.module.mine;

import androidx.lifecycle.Observer;

public final class MineUserAuthObserver implements Observer {
    public final MineMainFragment fragment;

    public MineUserAuthObserver(MineMainFragment mineMainFragment) {
        this.fragment = mineMainFragment;
    }

    @Override
    public final void onChanged(Object value) {
        // The emitted value is not read, so true and false both trigger getUserAuth.
        Boolean bool = (Boolean) value;
        MinePresenter presenter = this.fragment.getPresenter();
        presenter.getUserAuth();
    }
}
