/*
 * Builds an activity's screen from a ViewBinding rather than a layout id. initContent inflates the
 * binding through createBinding, sets binding.root as content, passes any launching intent to
 * handleIntent, then calls initViews and initListeners in that order. Later intents reach the same
 * handleIntent through onNewIntent, and afterCreate runs once onCreate has finished.
 */
package com.evretra.bls.uilib.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding

/**
 * 基于ViewBinding的Activity基类
 * 子类必须实现abstract方法createBinding, initViews
 */
abstract class BaseBindingActivity<BINDING : ViewBinding> : BaseSwipeBackActivity() {
    lateinit var binding: BINDING

    /**
     * Fixed at 0 because initContent sets the content view from binding.root instead.
     */
    final override fun getLayoutResId(): Int = 0

    @CallSuper
    final override fun initContent() {
        binding = createBinding(layoutInflater)
        setContentView(binding.root)
        intent?.let(::handleIntent)
        initViews()
        initListeners()
    }

    @CallSuper
    final override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let(::handleIntent)
    }

    /**
     * 创建Binding对象
     */
    abstract fun createBinding(inflater: LayoutInflater): BINDING

    /**
     * 处理页面传参
     */
    open fun handleIntent(intent: Intent) {}

    /**
     * 初始化页面
     */
    abstract fun initViews()

    /**
     * 初始化事件
     */
    open fun initListeners() {}

    /**
     * onCreate 之后执行的初始化工作
     */
    open fun afterCreate() {}

    @CallSuper
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        afterCreate()
    }
}
