package aop;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The join point of a woven method: proceed runs the method's original body, which the weaving
 * kept under invokeMethodName in targetClass (the target is null for a static method).
 * The describing fields are filled by the woven code; each is known under several names.
 */
public final class MethodInvoker {

    public final String cutClassName;
    public final Class<?> targetClass;
    public final String originMethodName;
    public final String invokeMethodName;
    public final Object target;

    /** Advice classes that match this method; also known as extraNames and params. */
    public String[] matchClassNames;
    public String[] extraNames;
    public String[] params;

    /** Parameter types; also known as paramClasses, parameterType and parameterTypes. */
    public Class<?>[] argClasses;
    public Class<?>[] paramClasses;
    public Class<?>[] parameterType;
    public Class<?>[] parameterTypes;

    /** Parameter names; also known as paramNames, parameterName and parameterNames. */
    public String[] argNames;
    public String[] paramNames;
    public String[] parameterName;
    public String[] parameterNames;

    /** The return type; also known as result. */
    public Class<?> returnType;
    public Class<?> result;

    public Class<?>[] exceptionTypes;

    /** The interceptor that carries the original body for the weaving. */
    public Object provider;

    private volatile Method method;

    public MethodInvoker(String cutClassName, Class<?> targetClass, String originMethodName,
                         String invokeMethodName, Object target) {
        this.cutClassName = cutClassName;
        this.targetClass = targetClass;
        this.originMethodName = originMethodName;
        this.invokeMethodName = invokeMethodName;
        this.target = target;
    }

    public void setAnnotationProvider(Object provider) {
        this.provider = provider;
    }

    public void setInvokeMethod(Object provider) {
        this.provider = provider;
    }

    public void addAdvice(Object provider) {
        this.provider = provider;
    }

    public void setInvocation(Object provider) {
        this.provider = provider;
    }

    private Class<?>[] types() {
        if (argClasses != null) return argClasses;
        if (paramClasses != null) return paramClasses;
        if (parameterType != null) return parameterType;
        return parameterTypes;
    }

    private Method method() throws NoSuchMethodException {
        Method m = method;
        if (m != null) return m;
        Class<?>[] types = types();
        if (types != null) {
            m = targetClass.getDeclaredMethod(invokeMethodName, types);
        } else {
            for (Method candidate : targetClass.getDeclaredMethods()) {
                if (candidate.getName().equals(invokeMethodName)) {
                    m = candidate;
                    break;
                }
            }
            if (m == null) throw new NoSuchMethodException(targetClass.getName() + "." + invokeMethodName);
        }
        m.setAccessible(true);
        method = m;
        return m;
    }

    /** Runs the original body with args (null for none) and returns its result. */
    public Object proceed(Object[] args) throws Throwable {
        Method m = method();
        try {
            return m.invoke(target, args == null ? new Object[0] : args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }
}
