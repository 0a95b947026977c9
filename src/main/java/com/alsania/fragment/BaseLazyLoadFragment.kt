/*
 * Runs the setup hooks on every onViewCreated. It calls onLazyLoad once per instance, on the first
 * view creation, and again whenever the fragment is unhidden through onHiddenChanged. It also
 * shows or dismisses a lazily created loading popup on the UI thread.
 */
package com.alsania.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alsania.view.LoadingProgressDialog

/**
 * 懒加载 Fragment 基类
 *
 * 首次 onViewCreated 时调用一次 onLazyLoad，之后每次重新显示时经 onVisible 再次调用
 */
open class BaseLazyLoadFragment : Fragment() {

 private var viewCreatedLoaded = false

 protected open fun onVisible() = onLazyLoad()
 protected open fun onHidden() {}
 open fun onReload() {}
 protected open fun onLazyLoad() {}
 protected open fun parseArguments(arguments: Bundle?) {}
 protected open fun initViews() {}
 protected open fun initListeners() {}
 protected open fun initData() {}

 override fun onHiddenChanged(hidden: Boolean) {
  super.onHiddenChanged(hidden)
  if (hidden) onHidden() else onVisible()
 }

 override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
  super.onViewCreated(view, savedInstanceState)
  parseArguments(arguments)
  initViews()
  initListeners()
  initData()
  // The flag lives on the fragment, not on the view, so a recreated view reruns the setup hooks
  // but not this call.
  if (!viewCreatedLoaded) {
   onLazyLoad()
   viewCreatedLoaded = true
  }
 }

 protected fun showLoadingDialog(title: String = "") {
  // Posting to the UI thread lets callers use this from background threads; requireActivity throws
  // if the fragment is detached.
  requireActivity().runOnUiThread { showDialog() }
 }

 private val loadingDialog: LoadingProgressDialog by lazy {
  LoadingProgressDialog(requireActivity())
 }

 private fun showDialog() {
  // The isShowing check keeps repeated calls from opening the popup twice.
  if (!loadingDialog.isShowing()) {
   loadingDialog.showPopupWindow()
  }
 }

 protected fun dismissLoadingDialog() {
  requireActivity().runOnUiThread { dismissDialog() }
 }

 private fun dismissDialog() {
  if (loadingDialog.isShowing()) {
   loadingDialog.dismiss()
  }
 }
}
