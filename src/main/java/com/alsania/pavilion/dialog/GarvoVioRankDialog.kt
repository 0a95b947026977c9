/*
 * Shows a bottom-aligned dialog with two fixed tabs over a pager of gift rank pages, plus back and
 * question buttons. onCreate captures the host activity and sets the style, and onCreateView sizes
 * the window and inflates the binding. onViewCreated then wires the tabs to the pager and attaches
 * the click actions. The activity field must be assigned before onCreateView reads its
 * layoutInflater, and the lifecycle order guarantees this.
 */
package com.alsania.pavilion.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.ui.ext.setOnClickAction
import app.garvovio.ui.GarvoVioManager
import com.elbedex.ui.R
import com.elbedex.ui.binding.GarvoVioRankDialogBinding
import com.alsania.pavilion.bean.TabModel
import com.alsania.utils.DensityUtils

class GarvoVioRankDialog : DialogFragment() {
    // Set in onCreate, so a dialog the fragment manager makes again has its activity too.
    private lateinit var activity: FragmentActivity

    private lateinit var binding: GarvoVioRankDialogBinding
    /**
     * Fixed tab entries with ids 1 and 2, handed to the tab strip together with the pager.
     */
    private val models: ArrayList<TabModel> = arrayListOf(
            TabModel("礼物大满贯榜", 1L),
            TabModel("最速点亮榜", 2L)
    )

    private fun setupViewPager() {
        binding.tabs.setTextSize(13, 14)
        // The pager adapter gets childFragmentManager, so the rank pages are nested in this
        // dialog.
        val viewPagerAdapter = GiftRankPagerAdapter(childFragmentManager)
        binding.viewPager.setAdapter(viewPagerAdapter)
        binding.tabs.setDefaultTextPadding(DensityUtils.dipToPx(12f))
        // Called after setAdapter, so the pager already has its adapter when the tabs are bound to
        // it with models.
        binding.tabs.setWithViewPager(binding.viewPager, this.models)
    }

    private fun bindClickListeners() {
        binding.ivBack.setOnClickAction {
            this.dismiss()
        }

        binding.ivQuestion.setOnClickAction {
            // Passes 1 where GarvoVioDialog passes 0.
            GarvoVioManager.openGiftExhibitionH5(activity, 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws if the fragment is not attached; onCreate always runs after
        // attach, so it is attached here.
        activity = requireActivity()
        setStyle(STYLE_NO_TITLE, R.style.dialog_transparent)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        dialog?.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            attributes.gravity = Gravity.BOTTOM
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = GarvoVioManager.dialogWidth
        }
        // Relies on activity assigned in onCreate, which runs before onCreateView.
        binding = GarvoVioRankDialogBinding.inflate(activity.layoutInflater, container, false)

        return binding.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding exists by now, because onCreateView returned its root view.
        setupViewPager()
        bindClickListeners()
    }

    override fun onDestroyView() {
        // Only calls super, so binding keeps its reference after the view is destroyed.
        super.onDestroyView()
    }

}
