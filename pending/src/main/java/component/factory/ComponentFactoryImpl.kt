/*
 * Returns a fresh ChartComponent as the factory's AnnotationInterceptor on every call.
 */
package component.factory

import component.api.AnnotationInterceptor
import component.api.ComponentFactory

class ComponentFactoryImpl : ComponentFactory {
    override fun newInstance(): AnnotationInterceptor<*> = ChartComponent()
}
