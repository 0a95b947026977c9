/*
 * Base dialog that gets its view binding from a subclass and applies window gravity, size and
 * cancel settings from constructor arguments. It then calls three overridable hooks in a fixed
 * order. Subclasses supply the binding and fill in only the hooks they need.
 */
package com.alsania.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.elbedex.ui.R

abstract class BaseViewBindingDialog<VB : ViewBinding>(context: Context,
                                                       themeResId: Int = R.style.dialog,
                                                       private val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                                       private val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                                       private val gravity: Int = Gravity.BOTTOM,
                                                       private val isCancelable: Boolean = true,
                                                       private val isCanceledOnToucheOutside: Boolean = true
) :
    Dialog(context, themeResId) {

    /**
     * Set only inside onCreate, so reading it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: VB
    abstract fun newViewBinding(inflater: LayoutInflater): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = newViewBinding(layoutInflater)
        setContentView(binding.root)

        // The layout is applied after setContentView. With the defaults, the window wraps its
        // content and sits at the bottom.
        window?.apply {
            setGravity(gravity)
            setLayout(width, height)
        }
        setCancelable(isCancelable)
        setCanceledOnTouchOutside(isCanceledOnToucheOutside)

        // The hooks run after the binding exists, in this order, so listeners set in
        // initClickListener can rely on views prepared in initView and data loaded in initData.
        initView()
        initData()
        initClickListener()
    }

    protected open fun initView() {

    }

    protected open fun initData() {

    }

    protected open fun initClickListener() {

    }
}
