package aop;

/**
 * The join point of a woven static method whose original body is reached through an invoker
 * (a call of the body method kept under invokeMethodName): execute runs it with the call's
 * arguments. The describing fields are filled by the woven code.
 */
public final class AopJoinPoint {

    /** Runs the original body with the call's arguments and returns its result. */
    public interface Invoker {
        Object invoke(Object[] args) throws Throwable;
    }

    public final String cutClassName;
    public final Class<?> targetClass;
    public final String originMethodName;
    public final String invokeMethodName;
    public final Object target;

    public String[] matchNames;
    public Class<?>[] paramClasses;
    public String[] paramNames;
    public Class<?> returnClass;

    private Invoker invoker;

    public AopJoinPoint(String cutClassName, Class<?> targetClass, String originMethodName,
                        String invokeMethodName, Object target) {
        this.cutClassName = cutClassName;
        this.targetClass = targetClass;
        this.originMethodName = originMethodName;
        this.invokeMethodName = invokeMethodName;
        this.target = target;
    }

    public void setInvoker(Invoker invoker) {
        this.invoker = invoker;
    }

    public Object execute(Object[] args) throws Throwable {
        return invoker.invoke(args == null ? new Object[0] : args);
    }
}
