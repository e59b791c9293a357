package calendardetailcontract;

/**
 * The presenter side of the calendar detail page, as its model sees it: the model's callbacks
 * hand their results to the implementing presenter (CalendarDetailPresenter2).
 */
public interface CalendarDetailView {
}
