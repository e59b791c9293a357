package app.common.constants

import androidx.annotation.RestrictTo

/**
 * API 类字段作用域
 *
 * 标记可见范围，表示该元素可以被同一库组（同一模块或 Maven 组）内的代码访问。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object LibraryScope {

    /** 默认值：0 */
    const val DEFAULT = 0
}
