/*
 * Switches between two child fragments, one for creating a task and one for the task list, using
 * two text tabs. It keeps one fragment alive per tab and toggles them with hide/show instead of
 * replacing them. parseArguments does the setup in order: it registers for events, builds the two
 * tab backgrounds, wires the tab clicks, and collects the child fragments. Each lazy load returns
 * to the create tab. A RefreshTaskListEvent switches to the list tab. Every path that changes tabs
 * sets the same styling: the chosen tab gets a purple stroke and purple text, and the other gets a
 * grey stroke and grey text.
 */
package com.alsania.guild

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SizeUtils
import com.elbedex.ui.R
import com.elbedex.ui.binding.FragmentAnchorTaskBinding
import com.noober.background.drawable.DrawableCreator
import com.alsania.event.RefreshTaskListEvent
import com.alsania.fragment.BaseLazyLoadFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AnchorTaskFragment : BaseLazyLoadFragment() {
    /**
     * Null until onCreateView; the safe calls below quietly skip styling if it is still null.
     */
    private var binding: FragmentAnchorTaskBinding? = null
    /**
     * Order matters: index 0 is the create fragment and index 1 is the list fragment, which
     * showTab positions and the cast in the list-tab click rely on.
     */
    private val fragments = mutableListOf<Fragment>()
    private lateinit var selectDrawable: Drawable
    private lateinit var unSelectDrawable: Drawable

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = View.inflate(activity, R.layout.fragment_anchor_task, null)
        binding = FragmentAnchorTaskBinding.bind(view)
        return view
    }

    /**
     * The drawables are lateinit, so initDrawable must run before any tab click or event touches
     * them.
     */
    override fun parseArguments(arguments: Bundle?) {
        EventBus.getDefault().register(this)
        initDrawable()
        initTabClick()
        addFragmentList()
    }

    private fun initDrawable() {
        // Both backgrounds share 14 dp corners, a white fill and a 0.5 dp stroke; only the stroke
        // colour differs.
        val selectDrawable =
            DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(14f).toFloat())
                .setStrokeColor(Color.parseColor("#AF6AFF"))
                .setSolidColor(Color.parseColor("#FFFFFF"))
                .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
                .build()
        this.selectDrawable = selectDrawable

        val unSelectDrawable =
            DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(14f).toFloat())
                .setStrokeColor(Color.parseColor("#E6E6E6"))
                .setSolidColor(Color.parseColor("#FFFFFF"))
                .setStrokeWidth(SizeUtils.dp2px(0.5f).toFloat())
                .build()
        this.unSelectDrawable = unSelectDrawable
        // Starts with the create tab styled as selected, matching the tab onLazyLoad shows.
        binding?.createTaskText?.background = selectDrawable
        binding?.createTaskText?.text = "创建任务"
        binding?.createTaskText?.setTextColor(Color.parseColor("#AF6AFF"))
        binding?.taskListText?.background = unSelectDrawable
        binding?.taskListText?.text = "任务列表"
        binding?.taskListText?.setTextColor(Color.parseColor("#999999"))
    }

    /**
     * 初始化点击事件
     */
    private fun initTabClick() {
        binding?.createTaskText?.setOnClickListener { view ->
            view.background = selectDrawable
            (view as TextView).setTextColor(Color.parseColor("#AF6AFF"))
            binding?.taskListText?.background = unSelectDrawable
            binding?.taskListText?.setTextColor(Color.parseColor("#999999"))
            showTab(0)

        }
        binding?.taskListText?.setOnClickListener { view ->
            view.background = selectDrawable
            (view as TextView).setTextColor(Color.parseColor("#AF6AFF"))
            binding?.createTaskText?.background = unSelectDrawable
            binding?.createTaskText?.setTextColor(Color.parseColor("#999999"))
            showTab(1)
            // Leaving the create tab closes that fragment's selection popup so it does not stay
            // over the list.
            if (fragments.isNotEmpty()) {
                (fragments[0] as CreateTaskFragment).hideSelectPopup()
            }
        }

    }

    private fun addFragmentList() {
        // After recreation the child manager may already hold these fragments; reusing them avoids
        // adding a second copy to the container.
        val restored = childFragmentManager.fragments
        fragments.add(restored.firstOrNull { it is CreateTaskFragment } ?: CreateTaskFragment())
        fragments.add(restored.firstOrNull { it is TaskListFragment } ?: TaskListFragment())
    }

    private fun showTab(pos: Int) {
        // Uses this fragment's child fragment manager, so the children live and die with it.
        val ft = childFragmentManager.beginTransaction()
        val size = fragments.size
        // Hides every other fragment that is already added; ones never added need no hiding.
        for (i in 0 until size) {
            if (i != pos) {
                val fragment = fragments[i]
                if (fragment.isAdded) {
                    ft?.hide(fragment)
                }
            }
        }
        val fragment = fragments[pos]
        if (fragment.isAdded) {
            ft?.show(fragment)
        } else {
            // A fragment is added to the container only the first time its tab is shown, so the
            // list fragment is not created until it is first opened.
            ft?.add(R.id.anchor_task_fragment_container, fragment)
        }
        // Allowing state loss means a switch after the state is saved will not throw, though that
        // switch may not survive recreation.
        ft?.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in parseArguments; it runs when the view is destroyed, not
        // the fragment.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it changes views and commits a fragment transaction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMsg(taskEvent: RefreshTaskListEvent) {
        binding?.taskListText?.background = selectDrawable
        binding?.taskListText?.setTextColor(Color.parseColor("#AF6AFF"))
        binding?.createTaskText?.background = unSelectDrawable
        binding?.createTaskText?.setTextColor(Color.parseColor("#999999"))
        showTab(1)
    }

    /**
     * Each lazy load resets the UI to the create tab, whichever tab was showing before.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        binding?.taskListText?.background = unSelectDrawable
        binding?.taskListText?.setTextColor(Color.parseColor("#999999"))
        binding?.createTaskText?.background = selectDrawable
        binding?.createTaskText?.setTextColor(Color.parseColor("#AF6AFF"))
        showTab(0)
    }
}
