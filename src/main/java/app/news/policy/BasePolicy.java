package app.news.policy;

/**
 * The base of the news policies. Nothing in the tree uses a policy or tells what it decides, so it
 * holds no behaviour yet.
 */
public abstract class BasePolicy {
}
