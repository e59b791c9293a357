/*
 * Contract for sorting, with the ordering supplied as an ItemComparator.
 */
package app.filter;

public interface Sorter {
    void sort(ItemComparator itemComparator);
}
