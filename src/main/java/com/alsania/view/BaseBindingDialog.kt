/*
 * Base dialog that inflates a subclass's ViewBinding, sets it as content and applies the size,
 * gravity and cancel settings given to the constructor. By default it wraps content, sits at the
 * bottom and is cancelable. onCreate then calls initViews, initData and initListeners in that
 * order. A subclass can therefore rely on binding being set in all three hooks, and on views being
 * set up before listeners are attached.
 */
package com.alsania.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.dravanex.R

/**
 * 基础ViewBinding弹窗类
 * 提供ViewBinding的初始化和基础配置
 */
abstract class BaseBindingDialog<VB : ViewBinding>(
        context: Context,
        style: Int = R.style.dialog,
        private val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        private val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        private val gravity: Int = Gravity.BOTTOM,
        private val cancelable: Boolean = true,
        private val canceledOnTouchOutside: Boolean = true
) : Dialog(context, style) {

    /**
     * lateinit: reading binding before onCreate runs throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化ViewBinding
        binding = inflateBinding(layoutInflater)
        setContentView(binding.root)

        // 配置窗口属性
        window?.apply {
            setGravity(gravity)
            // width and height take pixel sizes or the LayoutParams constants MATCH_PARENT and
            // WRAP_CONTENT.
            setLayout(width, height)
        }

        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)

        // 初始化视图和数据
        initViews()
        initData()
        initListeners()
    }

    /**
     * 子类实现此方法来初始化ViewBinding
     */
    abstract fun inflateBinding(layoutInflater: LayoutInflater): VB

    /**
     * 初始化视图，子类可重写
     */
    protected open fun initViews() {}

    /**
     * 初始化数据，子类可重写
     */
    protected open fun initData() {}

    /**
     * 初始化监听器，子类可重写
     */
    protected open fun initListeners() {}
}
