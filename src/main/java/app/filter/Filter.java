/*
 * Contract for filtering by FilterCriteria, which may fail with FilterException.
 */
package app.filter;

public interface Filter {
    void filter(FilterCriteria criteria) throws FilterException;
}
