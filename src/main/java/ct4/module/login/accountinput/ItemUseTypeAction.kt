package ct4.module.login.accountinput

/**
 * Row click of the account input pager: switches the row at the given position between password
 * and verification-code input.
 */
class ItemUseTypeAction(private val fragment: AccountInputFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.presenter.toggleUseType(position)
    }
}
