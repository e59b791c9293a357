/*
 * Fragment base that finds its ViewBinding class among the generic arguments of its own class
 * hierarchy and inflates it by reflection instead of using layoutResId. After inflation it reads
 * the arguments, reapplies the language, then calls onPrepareData and onViewReady in that order.
 * onLazyLoad runs on the first onResume after each view is created, because onDestroyView clears
 * the loaded flag.
 */
package com.evretra.bls.uilib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding
import aop.advice2.AppUtils
import app.callback.LanguageUtils
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 基于ViewBinding的Fragment基类
 */
abstract class BaseLazyBindingFragment<BINDING : ViewBinding> : BaseFragment() {
    /** 获取binding对象 */
    lateinit var binding: BINDING

    /** The host activity while attached. */
    val mActivity: androidx.fragment.app.FragmentActivity get() = requireActivity()

    /**
     * True once onLazyLoad has run for the current view.
     */
    private var loaded = false

    final override val layoutResId: Int
        get() = 0

    /**
     * Called from this class's onCreateView, which replaces the base inflation, so it runs once
     * per view.
     */
    final override fun onViewBound(rootView: View, savedInstanceState: Any?) {
        arguments?.run { readArguments(this) }
        //applyLanguage
        LanguageUtils.applyLanguage(AppUtils.getApplication())
        onPrepareData()
        onViewReady()
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 通过反射调用 Binding 类的静态 inflate 方法
        val inflate = { clazz: Class<*> ->
            clazz.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, inflater, container, false)
        }
        val types = ArrayList<ParameterizedType>()
        // Collects parameterized supertypes from the most derived class upward. For example, with
        // Home : StatisticsBaseLazyBindingFragment<HomeBinding>, the first entry's argument is
        // HomeBinding.
        var type = javaClass.genericSuperclass
        var superclass = javaClass.superclass
        while (superclass != null) {
            if (type is ParameterizedType)
                types.add(type)
            type = superclass.genericSuperclass
            superclass = superclass.superclass
        }
        types.forEach { parameterizedType ->
            val actualTypeArguments = parameterizedType.actualTypeArguments
            for (actualTypeArgument: Type in actualTypeArguments) {
                // An argument that is not a Class, or has no such inflate method, throws and is
                // skipped. The first argument that inflates wins.
                binding = try {
                    inflate(actualTypeArgument as Class<*>) as BINDING
                } catch (e: Exception) {
                    continue
                }
                onViewBound(binding.root, this)
                return binding.root
            }
        }
        // Reached only when no type argument anywhere in the hierarchy can be inflated.
        throw IllegalArgumentException("ViewBinding 页面没有配置")
    }

    /** 读取传参 */
    open fun readArguments(arguments: Bundle?) {}

    /** 发起数据请求前的准备工作 */
    open fun onPrepareData() {}

    /** 已显示，可以执行一些必要的逻辑 懒加载 */
    open fun onLazyLoad() {}

    /** fragment view create.优先于 onLazyLoad()执行 */
    open fun onViewReady() {}

    @CallSuper
    final override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the next view gets its own lazy load.
        loaded = false
    }

    /** 首次显示时执行懒加载 */
    override fun onResume() {
        super.onResume()
        if (!loaded) {
            onLazyLoad()
            loaded = true
        }
    }
}
