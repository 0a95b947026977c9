/*
 * Hosts a Cocos game view, which is passed in from outside, inside a full-screen transparent
 * dialog and ties the dialog's visibility to the game's state callbacks. On the first show,
 * onCreate sets the content and calls setupCocosView, which moves the view into the frame and
 * registers the listener. The listener shows the dialog when interaction starts, and closes it 200
 * ms after the game closes. Callers start play through startGame, which shows the dialog and then
 * queues the game start on the UI thread. Every dismissal also clears the game view's cache.
 */
package com.alsania.game

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.elbedex.ui.R
import com.elbedex.ui.binding.DialogCocosCreatorBinding
import com.alsania.net.ApiEndpoints
import com.alsania.utils.Utils

/**
 * CocosGameDialog
 * Cocos游戏界面弹窗
 */
class CocosGameDialog(
    private val mContext: Activity,
    private val mRoomId: Int,
    private val mWebCocos: STCocosCreatorViewNew
) : Dialog(mContext, R.style.dialog_transparent) {
    // ViewBinding
    private val binding: DialogCocosCreatorBinding =
        DialogCocosCreatorBinding.inflate(mContext.layoutInflater)

    /**
     * 添加Cocos视图
     */
    fun setupCocosView() {
        // Emptying the frame first keeps a repeated call from adding the same view twice here;
        // Android's addView throws if the view still has a different parent.
        binding.rootFrame.removeAllViews()
        // 添加Cocos游戏视图
        binding.rootFrame.addView(mWebCocos)
        
        // 设置游戏状态监听器
        mWebCocos.setCocosCreatorStateListener(object : STCocosCreatorViewNew.CocosCreatorStateListener {
            override fun onInteractionStart() {
                // The dialog can be opened by the game itself, not only by startGame.
                showAndNotify()
            }

            override fun onBalanceNotEnough() {
                // 显示余额不足提示
                Utils.showToast(mContext, "对不起您的蜜钻余额不足")
            }

            override fun processWebUrl(weburl: String?): String? {
                // The room id is passed as text so the game page's URL carries the current room.
                return ApiEndpoints.appendRoomParams(weburl, mContext, mRoomId.toString())
            }

            override fun onGameClosed() {
                dismissDelayed()
            }
        })
        
        // 关闭按钮点击事件
        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Does nothing when the dialog is already hidden; otherwise it dismisses after 200 ms on the
     * main looper.
     */
    private fun dismissDelayed() {
        if (isShowing) {
            Handler(Looper.getMainLooper()).postDelayed({
                dismiss()
            }, 200)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after the window is gone, for every close path: the close button, back key,
        // game-closed callback or a direct dismiss call.
        mWebCocos.clearCache(true)
    }

    /**
     * 清除所有视图
     */
    fun clearViews() {
        binding.rootFrame.removeAllViews()
    }
    
    /**
     * 显示弹窗并通知渲染
     */
    fun showAndNotify() {
        // The guard stops repeated interaction-start callbacks from showing the dialog again or
        // notifying rendering twice.
        if (!isShowing) {
            show()
            // 在视图的消息队列中通知渲染
            binding.ivClose.post {
                mWebCocos.notifyRendering()
            }
        }
    }
    
    fun startGame(gameCode: String, gameId: Int, gameData: String, gameMode: Int) {
        // Unlike showAndNotify, this shows without a guard; the game call is posted so it runs
        // after the show has been queued.
        show()
        binding.ivClose.post {
            mWebCocos.startGame(gameCode, gameId, gameData, gameMode)
        }

    }
    /**
     * Dialog calls onCreate during the first show(), so the state listener is only attached from
     * then on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Outside taps are ignored, but the back key still cancels, which goes through dismiss and
        // clears the cache.
        setCanceledOnTouchOutside(false)
        setCancelable(true)

        // 设置 Dialog 全屏
        window?.apply {
            setWindowAnimations(0)  // 设置无动画
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // 设置Cocos视图
        setupCocosView()
    }
}
