/*
 * Base dialog that inflates a ViewBinding, applies the window placement and cancel settings given
 * to the constructor, then runs the subclass hooks. Subclasses supply createBinding and initViews.
 * setListeners and afterViews are optional and run in that order, only after onCreate has set
 * everything else up, so binding is usable from those hooks onward.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import com.dravanex.R

/**
 * 基础绑定对话框
 * 封装 ViewBinding 对话框的创建和基本配置
 */
abstract class BaseBindingDialog<VB : ViewBinding>(
    context: Context,
    themeResId: Int = R.style.dialog,
    // 配置参数
    private val width: Int = WindowManager.LayoutParams.WRAP_CONTENT,
    private val height: Int = WindowManager.LayoutParams.WRAP_CONTENT,
    private val gravity: Int = Gravity.BOTTOM,
    private val cancelable: Boolean = true,
    private val canceledOnTouchOutside: Boolean = true
) : Dialog(context, themeResId) {

    // 提供给子类使用的绑定对象
    protected lateinit var binding: VB

    // 抽象方法：创建 ViewBinding
    abstract fun createBinding(inflater: LayoutInflater): VB

    // 抽象方法：初始化视图
    protected abstract fun initViews()

    // 可选方法：设置监听器
    protected open fun setListeners() {}

    // 可选方法：视图初始化后调用
    protected open fun afterViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. 创建并设置布局
        binding = createBinding(layoutInflater)
        // binding must be assigned here, before the hooks below read it; reading the lateinit
        // property any earlier throws UninitializedPropertyAccessException.
        setContentView(binding.root)

        // 2. 配置窗口
        window?.apply {
            setGravity(gravity)
            setLayout(width, height)
        }

        // 3. 设置对话框属性
        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)

        // 4. 初始化视图和监听器
        initViews()
        setListeners()
        afterViews()
    }
}
