package com.alsania.game

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alsania.resource.ResourceManager
import com.alsania.utils.AppPreferences
import com.alsania.utils.UserActionListener
import com.alsania.utils.Utils
import com.dravanex.R

class CocosGameLauncher {
    private var activity: FragmentActivity? = null
    private var gameView: STCocosCreatorViewNew? = null
    private var gameSession: CocosGameDialog? = null

    class GameBusyDialogCallback : UserActionListener {
        override fun userAction(checked: Boolean) {}
    }

    class LevelLimitDialogCallback : UserActionListener {
        override fun userAction(isChecked: Boolean) {
        }
    }

    private fun showBusyDialog() {
        Utils.showCustomDialog(activity, null, "当前有游戏正在进行中...", null, 0, "确定",
            activity?.resources?.getColor(R.color.custom_dialog_positive)!!, GameBusyDialogCallback(), true
        )
    }

    private fun showLevelLimitDialog(target: String) {
        Utils.showCustomDialog(activity, null, "${target}及以上玩家才能进入呦！", null,
            0, "确定", activity?.resources?.getColor(R.color.custom_dialog_positive)!!,
                LevelLimitDialogCallback(), true
        )
    }

    fun release() {
        gameSession?.clearViews()

        gameView?.let {
            it.removeAllViews()
            it.destroy()
            gameView = null
        }
    }

    fun start(roomId: Int, activity: FragmentActivity) {
        this.activity = activity

        release()

        gameView = STCocosCreatorViewNew(activity = activity)
        gameView!!.setCocosData(roomId, AppPreferences.loadLoginInfo(activity).userId)
        gameSession = CocosGameDialog(activity, roomId, gameView!!)
    }

    public interface GameEnterCallback {
        fun onAllowed()
    }

    fun enterGame(gameCode: Int, role: Int, gameData: String, walletLevel: Int, gameType: Int, callback: GameEnterCallback) {
        if (gameView?.currentCode != null && !TextUtils.equals(gameView?.currentCode, gameCode.toString())) {
            showBusyDialog()
            return
        }

        val gameResource = AppPreferences.getGameResource(gameCode)
        val minLevel = gameResource.optInt("minLevel")
        val wealthLevel = ResourceManager.getWealthName(minLevel)

        if (gameType == 3) {
            callback.onAllowed()
            gameSession?.startGame(gameCode.toString(), role, gameData, gameMode = gameType,)
        } else {
            if (walletLevel >= minLevel) {
                callback.onAllowed()
                gameSession?.startGame(gameCode.toString(), role, gameData, gameMode = gameType)
            } else {
                showLevelLimitDialog(wealthLevel)
            }
        }
    }
}
