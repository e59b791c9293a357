package json

/**
 * 处理对象是否需要包含父类的属性
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SuperAware(val supper: Boolean = false)
