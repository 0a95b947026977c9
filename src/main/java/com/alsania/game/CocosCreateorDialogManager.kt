/*
 * Keeps one game view, and the dialog that hosts it, for the current activity, and gates each game
 * start. initCocosCreator must run first: it releases any earlier view, builds a new one bound to
 * the room and user, and wraps it in a CocosCreatorDialog. startCocosCreatorGame refuses a
 * different game while one is running and refuses players below the configured level. Otherwise it
 * runs the callback and starts the game in the dialog.
 */
package com.alsania.game

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alsania.resource.ResourceManager
import com.alsania.utils.UserInfoManager
import com.alsania.utils.Utils
import com.dravanex.R

class CocosCreateorDialogManager {

    private var activity: FragmentActivity? = null
    private var mCocosCreatorDialog: CocosCreatorDialog? = null
    private var web_cocos: STCocosCreatorViewNew? = null

    private fun hasGamesRun() {
        Utils.showConfirmDialog(
            activity,
            null,
            "当前有游戏正在进行中...",
            null,
            0,
            "确定",
            activity?.resources?.getColor(R.color.custom_dialog_positive)!!,
            {  }, true
        )
    }

    /**
     * Returns without a prompt when no activity has been set yet, i.e. before initCocosCreator.
     */
    private fun levelIsLow(lowLevelPrompt: String) {
        if (activity == null) return
        Utils.showConfirmDialog(
            activity,
            null,
            lowLevelPrompt + "及以上玩家才能进入呦！",
            null,
            0,
            "确定",
            activity?.resources?.getColor(R.color.custom_dialog_positive)!!,
            {  }, true
        )
    }

    /**
     * The view is detached from the dialog's container before it is destroyed. The dialog
     * reference is dropped as well.
     */
    fun destroyWebCocos() {
        if (mCocosCreatorDialog != null) {
            mCocosCreatorDialog!!.removeAllViews()
            mCocosCreatorDialog = null
        }
        if (web_cocos != null) {
            web_cocos!!.removeAllViews()
            web_cocos!!.destroy()
            web_cocos = null
        }
    }

    fun inBackground() {
        if (web_cocos != null) {
            web_cocos!!.inBackground()
        }
    }

    fun inForeground() {
        if (web_cocos != null) {
            web_cocos!!.inForeground()
        }
    }

    fun initCocosCreator(roomId: Int, activity: FragmentActivity) {
        this.activity = activity
        // Releasing the previous view and dialog first means a repeated call replaces them instead
        // of keeping two game views alive.
        destroyWebCocos()
        web_cocos = STCocosCreatorViewNew(activity)
        web_cocos!!.setCocosData(
            roomId,
            UserInfoManager.getUserInfo(activity).userId
        )

        mCocosCreatorDialog = CocosCreatorDialog(
            activity,
            roomId,
            web_cocos!!
        )
    }

    fun startCocosCreatorGame(
        gameCode: Int,
        role: Int,
        gameData: String,
        grade: Int,
        devLangType: Int,
        call: DoCallBack
    ) {
        val currentCode: String? = web_cocos?.currentCode
        // A null code, or no view at all, lets the start go ahead; a running code that differs as
        // a string, e.g. "7" while 12 is requested, shows the busy prompt and stops.
        if (currentCode != null) {
            if (!TextUtils.equals(currentCode, "" + gameCode)) {
                hasGamesRun()
                return
            }
        }
        val data = UserInfoManager.getGameConfig(gameCode)
        val minLevel = data.optInt("minLevel")
        val wealthName = ResourceManager.getWealthName(minLevel)
        // The level gate is skipped for devLangType 3; otherwise grade 2 against minLevel 5 shows
        // the prompt with the wealth name for level 5 and returns before the callback.
        if (devLangType != 3) {
            if (grade < minLevel) {
                levelIsLow(wealthName)
                return
            }
        }
        // The callback runs before the dialog is asked to start; if initCocosCreator never ran,
        // the dialog is null and only the callback takes effect.
        call.doSomeThing()
        mCocosCreatorDialog?.startGame("" + gameCode, role, gameData, devLangType)
    }

    interface DoCallBack {
        fun doSomeThing()
    }
}
