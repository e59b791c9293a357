package aop;

/** Holds the join point of a static woven method, built once on first call. */
public final class MethodCache {
    public volatile MethodInvoker invoker;

    /** The join point of a method woven with an invoker lambda (see AopJoinPoint). */
    public volatile AopJoinPoint joinPoint;
}
