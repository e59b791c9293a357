/*
 * Turns a two-argument compare function into a java.util.Comparator whose order is set entirely by
 * that function's result.
 */
package app.module.market.quotationdetail.quotation;

import java.util.Comparator;

public final class QuotationSortComparator implements Comparator {
    public final QuotationPresenter$DescendingComparator compareFn;

    public QuotationSortComparator(QuotationPresenter$DescendingComparator descendingComparator) {
        this.compareFn = descendingComparator;
    }

    @Override
    public final int compare(Object left, Object right) {
        // A null result throws when intValue is read, and a non-Number result fails the cast.
        Number number = (Number) this.compareFn.invoke(left, right);
        return number.intValue();
    }
}
