/*
 * Base dialog that inflates a ViewBinding supplied by the subclass, applies the window gravity,
 * size and cancel options given to the constructor, and then runs the setup hooks. Subclasses only
 * implement newViewBinding and override whichever hooks they need.
 */
package com.alsania.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.elbedex.ui.R
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingDialog<VB : ViewBinding>(
    context: Context,
    themeResId: Int = R.style.dialog,
    private val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    private val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    private val gravity: Int = Gravity.BOTTOM,
    private val isCancelable: Boolean = true,
    private val isCanceledOnToucheOutside: Boolean = true,
) : Dialog(context, themeResId) {

    /**
     * Assigned in onCreate, so reading it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = newViewBinding(layoutInflater)
        setContentView(binding.root)

        // Gravity and size are set after setContentView, on the window the dialog owns.
        window?.apply {
            setGravity(gravity)
            setLayout(width, height)
        }
        setCancelable(isCancelable)
        setCanceledOnTouchOutside(isCanceledOnToucheOutside)

        // Hooks run in this order, once the binding and window are ready, so click listeners can
        // rely on views and data set up earlier.
        initView()
        initData()
        initClickListener()
    }

    protected open fun initClickListener() {}
    protected open fun initData() {}
    protected open fun initView() {}

    abstract fun newViewBinding(inflater: LayoutInflater): VB

}
