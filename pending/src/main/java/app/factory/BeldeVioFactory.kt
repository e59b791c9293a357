/*
 * Factory whose newInstance builds a new BeldeVioInterceptor on each call.
 */
package app.factory

import component.AnnotationInterceptor
import component.ComponentFactory

class BeldeVioFactory : ComponentFactory {
    override fun newInstance(): AnnotationInterceptor<*> = BeldeVioInterceptor()
}
