package app.filter;

/**
 * The criteria that a Filter applies.
 */
public interface FilterCriteria {
}
