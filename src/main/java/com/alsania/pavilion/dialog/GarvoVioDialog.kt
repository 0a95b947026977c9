/*
 * Shows a bottom-aligned dialog with a pager that holds one GarvoVioFragment per anchor, and a tab
 * strip above it that can be hidden. The page type and the anchors-and-category model travel in
 * the fragment arguments and are read back through getters each time they are used. After the view
 * is created, setupAnchorPager runs on a posted callback. It builds the pager and tab adapter once
 * and marks the first anchor selected. The dialog is registered with the default EventBus from
 * onCreate to onDestroy, and during that span a close event dismisses it.
 */
package com.alsania.pavilion.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.ui.ext.setOnClickAction
import app.pavilion.adapter.AnchorTabAdapter
import app.garvovio.model.GarvoVioDialogState
import app.garvovio.ui.GarvoVioManager
import com.elbedex.ui.R
import com.elbedex.ui.binding.GarvoVioDialogBinding
import com.alsania.pavilion.bean.Anchor
import com.alsania.pavilion.bean.AnchorsAndCategoryModel
import com.alsania.pavilion.ui.GarvoVioFragment
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.TextHighlightUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bottom-sheet dialog with one pager page per anchor. It closes itself when a
 * GarvoVioDialogState with close set arrives on the event bus.
 */
class GarvoVioDialog() : DialogFragment() {
    // Kept in the arguments, so a dialog the fragment manager makes again has them too.
    private val pageType: Int
        get() = requireArguments().getInt("intent_key_page_type")
    /**
     * requireArguments throws if no arguments were set, and !! throws if the parcelable key is
     * absent, so a usable dialog needs the two-argument constructor.
     */
    private val anchorsModel: AnchorsAndCategoryModel
        get() = requireArguments().getParcelable("intent_key_anchors_category")!!
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: GarvoVioDialogBinding
    /**
     * Stays null until setupAnchorPager builds the pager, and then serves as its run-once guard.
     */
    private var anchorAdapter: AnchorTabAdapter? = null
    /**
     * The cast throws ClassCastException if the dialog is hosted by any other activity type.
     */
    private val activity: AudioShowActivity
        get() = requireActivity() as AudioShowActivity
    /**
     * A null or empty list leaves the pager and tab strip without adapters.
     */
    private val anchors: ArrayList<Anchor>?
        get() = anchorsModel.anchors


    /**
     * Both values go into the arguments Bundle rather than fields, because the framework later
     * recreates the fragment through the no-arg constructor.
     */
    constructor(type: Int, mAnchorsAndCategoryModel: AnchorsAndCategoryModel) : this() {
        arguments = Bundle().apply {
            putInt("intent_key_page_type", type)
            putParcelable("intent_key_anchors_category", mAnchorsAndCategoryModel)
        }
    }

    /**
     * The page count is the size of the anchor list it was given. Each page is a new
     * GarvoVioFragment for that anchor, sharing the same category model.
     */
    private class AnchorPagerAdapter(
        fm: FragmentManager,
        private val pageType: Int,
        private val memberList: ArrayList<Anchor>,
        private val anchorsModel: AnchorsAndCategoryModel
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return this.memberList.size
        }

        override fun getItem(position: Int): Fragment {
            return GarvoVioFragment.newInstance(
                pageType, this.memberList[position], anchorsModel
            )
        }
    }

    /**
     * The click handler changes the select flag on every item, so it refreshes the whole list at
     * once.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupAnchorPager() {
        // A second call, for example after another posted run, keeps the existing pager and
        // adapter untouched.
        if (this.anchorAdapter == null) {
            anchors?.takeIf { it.isNotEmpty() }?.also { anchors ->
                anchors[0].let { anchor ->
                    anchor.select = true
                    // Setting the limit to the anchor count keeps every page alive. With 4 anchors
                    // the limit is 4, so from page 0 pages 1 through 4 are retained and none is
                    // destroyed on swipe.
                    binding.viewPager.offscreenPageLimit = anchors.size
                    // Using childFragmentManager ties the page fragments to this dialog's
                    // lifecycle rather than the activity's.
                    binding.viewPager.setAdapter(
                        AnchorPagerAdapter(childFragmentManager, pageType, anchors, anchorsModel)
                    )
                    binding.viewPager.setNoFocus(true)
                    // Switch the pager page when a tab is picked
                    this.anchorAdapter = AnchorTabAdapter(anchors) { _, pos ->
                        binding.viewPager.setCurrentItem(pos, true)
                    }.apply {
                        // Tapping the already-selected tab returns early. Any other tap clears
                        // every select flag and sets only the tapped one, so exactly one anchor
                        // stays selected.
                        setOnItemClickListener { _, _, position ->
                            if (data[position].select) {
                                return@setOnItemClickListener
                            }
                            data.forEach { it.select = false }
                            data[position].select = true
                            notifyDataSetChanged()
                            TextHighlightUtils.scrollToCenter(binding.recyclerViewTab, position)
                        }
                    }

                    // The tab strip and the question icon share the showAnchorList flag, so they
                    // show or hide together.
                    binding.recyclerViewTab.visibility =
                        if (anchorsModel.showAnchorList) View.VISIBLE else View.GONE
                    binding.ivQuestion.visibility =
                        if (anchorsModel.showAnchorList) View.VISIBLE else View.GONE

                    binding.recyclerViewTab.adapter = this.anchorAdapter
                    // Posting defers the scroll until the RecyclerView has laid out its newly set
                    // adapter.
                    binding.recyclerViewTab.post { binding.recyclerViewTab.scrollToPosition(0) }
                }
            }
        }
    }


    /**
     * MAIN thread mode makes dismiss run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dialogState(event: GarvoVioDialogState) {
        // Events whose close flag is false are ignored.
        if (event.close) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration sits in
        // onCreate, which runs once per instance, paired with onDestroy.
        EventBus.getDefault().register(this)
        // setStyle must be called before the Dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.dialog_transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog is null when the fragment is used as an embedded view, so the safe calls skip
        // window setup then.
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        dialog?.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            attributes.gravity = Gravity.BOTTOM
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The window height is taken from GarvoVioManager.dialogWidth.
            attributes.height = GarvoVioManager.dialogWidth
        }
        // Inflation uses the activity's layoutInflater, not the inflater passed in.
        binding = GarvoVioDialogBinding.inflate(activity.layoutInflater, container, false)

        return binding.rootLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferring the setup with post lets the root view attach before the pager and child
        // fragments are created.
        binding.rootLayout.post {
            setupAnchorPager()
        }

        binding.ivQuestion.setOnClickAction {
            // Passes 0 here, while GarvoVioRankDialog passes 1 to the same call.
            GarvoVioManager.openGiftExhibitionH5(activity, 0)
        }

    }

    /**
     * Only calls super, so binding and anchorAdapter keep their references after the view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
