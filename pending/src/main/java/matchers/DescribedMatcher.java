/*
 * Turns a ValueMatcher into text once, through i_2.h in the constructor, and on each call to a
 * writes that stored text into the given i_2 through c.
 */
package matchers;

import com.facebook.i_2;
import com.facebook.share.internal.u;

import java.io.Serializable;

import matching.ValueMatcher;

public final class DescribedMatcher<T> extends u implements Serializable {

    private final String matcherDescription;

    public DescribedMatcher(ValueMatcher<T> matcher) {
        super(false);
        matcherDescription = i_2.h(matcher);
    }

    @Override
    public final void a(i_2 description) {
        description.c(matcherDescription);
    }
}
