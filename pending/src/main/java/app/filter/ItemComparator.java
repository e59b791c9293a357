/*
 * Declares a comparator over Item values, the type Sorter.sort accepts.
 */
package app.filter;

import java.util.Comparator;

import model.Item;

public final class ItemComparator implements Comparator<Item> {}
