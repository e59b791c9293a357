/*
 * Reflectively calls the static inflate(LayoutInflater, ViewGroup, boolean) method of a
 * ViewBinding class and returns the result. The root is never attached, so the caller must add it.
 */
package com.evretra.bls.uilib.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class ViewBindingInflateFunction(
    private val layoutInflater: LayoutInflater,
    private val parent: ViewGroup?
) : (Class<*>) -> ViewBinding {

  private val attachToParent = false

  override fun invoke(viewBindingClass: Class<*>): ViewBinding {
      // The receiver is null because inflate is static. Boolean::class.java is the primitive
      // boolean, which matches that signature; a class without it throws NoSuchMethodException.
      return viewBindingClass.getMethod(
        "inflate",
        LayoutInflater::class.java,
        ViewGroup::class.java,
        Boolean::class.java
      ).invoke(null, layoutInflater, parent, attachToParent) as ViewBinding
  }
}
