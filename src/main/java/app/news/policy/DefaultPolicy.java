/*
 * Adds nothing to BasePolicy, so it behaves exactly as BasePolicy does.
 */
package app.news.policy;

public final class DefaultPolicy extends BasePolicy {
}
