package ct4.module.mine.setting.about.feedback

/**
 * Feedback screen presenter; ConfirmClickListener sends the feedback through its model.
 */
class FeedbackPresenter : FeedbackContract.Presenter() {
    val model: FeedbackContract.Model = FeedbackModel()
}
