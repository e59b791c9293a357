/*
 * Final class whose only member is a deprecated, empty public constructor.
 */
package matchers;

public final class MatcherFactory {

    @Deprecated
    public MatcherFactory() { }
}
