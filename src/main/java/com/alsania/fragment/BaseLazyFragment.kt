/*
 * Runs loadData once per fragment instance, on its first onResume, and leaves initViews and
 * onLazyLoad as empty hooks.
 */
package com.alsania.fragment

import androidx.databinding.ViewDataBinding

/**
 * 懒加载Fragment基类
 * 首次 onResume 时调用 [loadData]
 */
abstract class BaseLazyFragment<DB : ViewDataBinding> : BaseFragment<DB>() {

    // 标记是否已加载过数据
    private var hasLoaded = false

    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            // The flag is set before loadData runs, so every later onResume of this instance skips
            // the call.
            hasLoaded = true
            loadData()
        }
    }

    /**
     * 初始化视图
     */
    override fun initViews() {
        // 子类可以重写此方法来初始化视图
    }

    /**
     * 加载数据
     */
    abstract fun loadData()
    /**
     * 懒加载
     */
    override fun onLazyLoad() {
        // 子类可以重写此方法来实现懒加载逻辑
    }
}
