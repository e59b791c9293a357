/*
 * Stores the String.valueOf text of an object at construction, so a null becomes "null", and
 * returns that text from toString.
 */
package matchers;

import java.io.Serializable;

public final class ValueWrapper implements Serializable {
    private final String value;

    public ValueWrapper(Object o) {
        this.value = String.valueOf(o);
    }

    @Override
    public final String toString() {
        return value;
    }

}
