/*
 * Hosts the game view full screen in a transparent dialog and turns the view's state callbacks
 * into showing and hiding the dialog. addView runs from onCreate, so the view is attached and its
 * listener set when the dialog is first shown. startGame and showCocos call show() and then post
 * the view call to the UI thread, so it runs after show() has returned and the view is in place. A
 * game-closed callback dismisses the dialog 200 ms later, and every dismiss clears the view's
 * cache.
 */
package com.alsania.game

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.elbedex.ui.R
import com.alsania.utils.Utils
import com.elbedex.ui.binding.DialogCocosCreatorBinding as CocosCreatorDialogBinding
import com.alsania.net.ApiEndpoints

class CocosCreatorDialog(
    private val mContext: Activity,
    private val mRoomId: Int,
    private val mWebCocos: STCocosCreatorViewNew
) :
    Dialog(mContext, R.style.dialog_transparent) {

    private val mBinding = CocosCreatorDialogBinding.inflate(mContext.layoutInflater)

     fun addView() {
        // Emptying the container first leaves the game view as its only child.
        mBinding.container.removeAllViews()
        mBinding.container.addView(mWebCocos)
        mWebCocos.setCocosCreatorStateListener(object :
            STCocosCreatorViewNew.CocosCreatorStateListener {
            // Every URL the game view asks for goes through ApiEndpoints.appendRoomParams with this room
            // id.
            override fun processWebUrl(weburl: String?): String? {
                return ApiEndpoints.appendRoomParams(
                    weburl,
                    mContext,
                    mRoomId.toString()
                )
            }

            override fun onBalanceNotEnough() {
                Utils.showToast(
                    mContext,
                    "对不起您的蜜钻余额不足"
                )
            }

            override fun onGameClosed() {
                this@CocosCreatorDialog.closeCocos()
            }

            override fun onInteractionStart() {
                this@CocosCreatorDialog.showCocos()
            }
        })
        mBinding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Runs for the close button, the back key and the delayed close alike, since each of them
        // ends in dismiss.
        mWebCocos.clearCache(true)
    }

    fun inBackground() {
        mWebCocos.inBackground()
    }

    fun inForeground() {
        mWebCocos.inForeground()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        setCanceledOnTouchOutside(false)
        // The back key may close the game through dismiss, but touches outside the window do not.
        setCancelable(true)
        window?.apply {
            setWindowAnimations(0)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        addView()
    }

    fun removeAllViews() {
        mBinding.container.removeAllViews()
    }

    fun showCocos() {
        // Only a call made while hidden shows the dialog and triggers notifyRendering; when the
        // dialog is already visible the call does nothing.
        if (!isShowing) {
            show()
            mBinding.closeButton.post(Runnable {
                mWebCocos.notifyRendering()
            })
        }
    }

    fun startGame(
        gameCode: String,
        role: Int = 0,
        gameData: String = "",
        devLangType: Int
    ) {
        show()
        mBinding.closeButton.post(Runnable {
            mWebCocos.startGame(
                gameCode,
                role,
                gameData,
                devLangType
            )
        })
    }

    private fun closeCocos() {
        if (isShowing) {
            // The dismiss is posted to the main looper 200 ms later, so it runs on the UI thread;
            // nothing happens if the dialog is already hidden.
            Handler(Looper.getMainLooper()).postDelayed(
                { dismiss() },
                200
            )
        }
    }
}
