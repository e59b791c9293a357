/*
 * View contract plus attach and detach to bind a concrete view.
 */
package ct4.base.mvp

interface ViewDelegate : BaseView {
    fun detach()

    fun attach(view: BaseView?)
}
