/*
 * Shows a background image in the fragment. The URL comes from the "cylaRaBgUrl" argument in
 * onCreate and is loaded in initViews. An ApplyState event with flag set and non-empty text swaps
 * the image. The fragment listens on EventBus from onCreate until onDestroy.
 */
package com.alsania.cylara

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import com.elbedex.ui.R
import com.elbedex.ui.binding.FragmentCylaRaPushBinding
import com.alsania.cylara.control.ApplyState
import com.alsania.fragment.BaseFragment
import com.alsania.utils.AvatarLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CylaRaPushFragment : BaseFragment<ViewDataBinding>() {
    private lateinit var cylaRaBgUrl: String

    /**
     * The binding is inflated on first access and reused for the fragment's lifetime.
     */
    private val binding by lazy { FragmentCylaRaPushBinding.inflate(layoutInflater) }

    private fun loadBackground(url: String) {
        AvatarLoader.loadImage(requireContext(), url, R.drawable.audio_room_bg_default, R.drawable.audio_room_bg_default, binding.ivAudioBg)
    }

    override fun initViews() {
        loadBackground(cylaRaBgUrl)
    }

    override fun createContentView(): View {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // A missing argument gives an empty string. The field must be set here, before initViews
        // reads it.
        cylaRaBgUrl = arguments?.getString("cylaRaBgUrl", "") ?: ""
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The event is delivered on the main thread because the handler updates a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setAudioBg(event: ApplyState) {
        if (event.flag && !event.text.isNullOrEmpty()) {
            loadBackground(event.text!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLazyLoad() {

    }
}
