/*
 * Builds a nine-seat grid of user views inside a room screen and wraps the network calls for
 * taking a seat, leaving, muting and answering invites. The constructor inflates the grid into the
 * given container and sizes the container to the screen width and Utils.getNineGridHeight(). It
 * then lays the seats out either as nine equal cells or as one large cell with eight small ones.
 * Each seat view is bound to the layout item at the same index and stored in a map keyed by seat
 * sign, which updateItemUI uses later to refresh one seat. Seat taps and apply requests pass
 * through a record-audio permission check first, and the activity must forward permission results
 * to onRequestPermissionsResult so the latest PermissionHelper can finish its request.
 */
package com.alsania.ninegrid

import android.Manifest
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.elbedex.ui.R
import com.alsania.ninegrid.bean.NineGridInfoModel
import com.alsania.ninegrid.bean.NineGridInviteModel
import com.alsania.ninegrid.bean.NineGridLayoutItem
import com.alsania.ninegrid.listener.MessageApiCallBack
import com.alsania.ninegrid.listener.NineGridApplyListener
import com.alsania.ninegrid.listener.NineGridConfirmListener
import com.alsania.ninegrid.listener.NineGridExitListener
import com.alsania.ninegrid.listener.NineGridUserOffLinkListener
import com.alsania.ninegrid.listener.NineGridUserPermissionListener
import com.alsania.ninegrid.message.CertrifugoMessageManager
import com.alsania.ninegrid.message.MessageApi
import com.alsania.ninegrid.utils.NineGridUtils
import com.alsania.ninegrid.view.NineGridNineInfoView
import com.alsania.ui.show.AudioShowActivity
import app.chatui.NoticeDialog as ConfirmDialog
import com.alsania.utils.DensityUtils
import com.alsania.utils.UserActionListener
import com.alsania.utils.UserInfoManager
import com.alsania.utils.Utils
import com.google.gson.reflect.TypeToken
import databinding.NineGridLayoutBinding
import app.base.room.event.RoomEvent as PublishRatioEvent
import org.json.JSONArray
import permission.PermissionCallback
import permission.PermissionDialog
import permission.PermissionHelper
import com.taltatec.net.BaseResponse

/**
 * NineGridPKManager
 * 九宫格游戏逻辑封装
 */
class NineGridPKManager(private val activity: AudioShowActivity, container: FrameLayout, private val nineGridInfoModel: NineGridInfoModel) {

    /**
     * Binding for the inflated grid layout; assigned once in init and used by every layout and
     * update method.
     */
    private val viewBinding: NineGridLayoutBinding
    /**
     * Latest PermissionHelper; each permission request replaces it, and onRequestPermissionsResult
     * forwards results only to the current one.
     */
    var permissionHelper: PermissionHelper? = null
    private var crId: Int = 0
    /**
     * Seat sign to the view showing that seat, filled by setInfoData; when two bound items share a
     * seat sign, the later index overwrites the earlier entry.
     */
    private var map: MutableMap<Int, NineGridNineInfoView> = HashMap()
    /**
     * Dialog from the last showUserConfirmDialog call, kept so a second dialog is not stacked
     * while it is still showing.
     */
    private var confirmDialog: ConfirmDialog? = null
    /**
     * Id of the current user's pending seat application; 0 until applyLinMic or the apply dialog
     * reports one, and sent by the revocation request in httpNineGrid.
     */
    private var userApplyId = 0

    init {
        // With a null parent the root view comes back detached, so it is added to the container
        // explicitly below.
        viewBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.nine_grid_layout, null, true)
        container.removeAllViews()
        val layoutParams = container.layoutParams
        // The container must sit inside a RelativeLayout; any other parent type makes this cast
        // throw ClassCastException.
        val params = layoutParams as RelativeLayout.LayoutParams
        // Anchors get an extra 5 dp gap below the status and title bars; everyone else starts
        // right under them.
        if (activity.isAnchor) {
            params.topMargin = Utils.getStatusBarHeight() + Utils.getTitleBarHeight() + DensityUtils.dp2px(5f)
        } else {
            params.topMargin = Utils.getStatusBarHeight() + Utils.getTitleBarHeight()
        }
        params.width = ScreenUtils.getScreenWidth();
        params.height = Utils.getNineGridHeight();
        // Dropping ALIGN_TOP lets the top margin alone set the container's vertical position.
        params.removeRule(RelativeLayout.ALIGN_TOP);
        container.setLayoutParams(params);
        container.addView(viewBinding.getRoot());
        map = HashMap()
        // Either a positive enlarge uid or the enlarge flag selects the one-large-seat layout;
        // otherwise all nine seats are equal.
        if (nineGridInfoModel.getEnlargeUid() > 0 || nineGridInfoModel.getEnlarge()) {
            updateOneBigStyle();
        } else {
            updateNineSmallStyle();
        }
    }

    /**
     * Gives all nine seats a third of the screen width and a third of the grid height, e.g. 1080
     * px by 900 px yields 360 by 300 cells. Seats four to seven have a small and a big view, so
     * the big one is hidden and the small one shown, undoing updateOneBigStyle. Each view is
     * re-bound to layout index 0 to 8, which also re-points the seat map at the small views.
     */
    fun updateNineSmallStyle() {
        val layoutParams1 = viewBinding.nineGridOneSmallLayout.layoutParams
        // toInt truncates, so three cells can fall a pixel short of the full width, e.g. 1081 /
        // 3.0 = 360.33 becomes 360 and the row totals 1080.
        layoutParams1.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        layoutParams1.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.nineGridOneSmallLayout.layoutParams = layoutParams1
        setInfoData(viewBinding.nineGridOneSmallLayout, 0)
        val layoutParams2 = viewBinding.nineGridTwoSmallLayout.layoutParams
        layoutParams2.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        layoutParams2.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.nineGridTwoSmallLayout.layoutParams = layoutParams2
        setInfoData(viewBinding.nineGridTwoSmallLayout, 1)
        val layoutParams3 = viewBinding.nineGridThreeSmallLayout.layoutParams
        layoutParams3.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        layoutParams3.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.nineGridThreeSmallLayout.layoutParams = layoutParams3
        setInfoData(viewBinding.nineGridThreeSmallLayout, 2)

        val layoutParams4 = viewBinding.nineGridFourSmallLayout.layoutParams
        layoutParams4.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        layoutParams4.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.nineGridFourSmallLayout.layoutParams = layoutParams4
        // The big view of seat four may still be visible from updateOneBigStyle, so it is hidden
        // before the small one is shown.
        viewBinding.nineGridFourBigLayout.visibility = View.GONE
        viewBinding.nineGridFourSmallLayout.visibility = View.VISIBLE
        setInfoData(viewBinding.nineGridFourSmallLayout, 3)
        val layoutParams5 = viewBinding.nineGridFiveSmallLayout.layoutParams
        layoutParams5.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        layoutParams5.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.nineGridFiveSmallLayout.layoutParams = layoutParams5
        viewBinding.nineGridFiveBigLayout.visibility = View.GONE
        viewBinding.nineGridFiveSmallLayout.visibility = View.VISIBLE
        setInfoData(viewBinding.nineGridFiveSmallLayout, 4)
        val layoutParams6 = viewBinding.nineGridSixSmallLayout.layoutParams
        layoutParams6.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        layoutParams6.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.nineGridSixSmallLayout.layoutParams = layoutParams6
        viewBinding.nineGridSixBigLayout.visibility = View.GONE
        viewBinding.nineGridSixSmallLayout.visibility = View.VISIBLE
        setInfoData(viewBinding.nineGridSixSmallLayout, 5)

        val layoutParams7 = viewBinding.nineGridSevenSmallLayout.layoutParams
        layoutParams7.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        layoutParams7.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.nineGridSevenSmallLayout.layoutParams = layoutParams7

        viewBinding.nineGridSevenBigLayout.visibility = View.GONE
        viewBinding.nineGridSevenSmallLayout.visibility = View.VISIBLE
        setInfoData(viewBinding.nineGridSevenSmallLayout, 6)
        val layoutParams9 = viewBinding.nineGridEightSmallLayout.layoutParams
        layoutParams9.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        layoutParams9.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.nineGridEightSmallLayout.layoutParams = layoutParams9
        setInfoData(viewBinding.nineGridEightSmallLayout, 7)
        val layoutParams8 = viewBinding.nineGridNineSmallLayout.layoutParams
        layoutParams8.width = (ScreenUtils.getScreenWidth() / 3.0).toInt()
        layoutParams8.height = (Utils.getNineGridHeight() / 3.0).toInt()
        viewBinding.nineGridNineSmallLayout.layoutParams = layoutParams8
        setInfoData(viewBinding.nineGridNineSmallLayout, 8)
    }

    /**
     * Makes the first seat half the screen width and the full grid height, and every other seat a
     * quarter of each, e.g. 1080 px by 900 px gives 540 by 900 for seat one and 270 by 225 for the
     * rest. Seats four to seven switch to their big views with the small ones hidden, while the
     * other seats reuse their single views resized. Because every seat is re-bound, the seat map
     * afterwards points at the big views for seats four to seven.
     */
    fun updateOneBigStyle() {
        val layoutParams1 = viewBinding.nineGridOneSmallLayout.layoutParams
        layoutParams1.width = (ScreenUtils.getScreenWidth() / 2.0).toInt()
        layoutParams1.height = Utils.getNineGridHeight()
        viewBinding.nineGridOneSmallLayout.layoutParams = layoutParams1
        setInfoData(viewBinding.nineGridOneSmallLayout, 0)

        val layoutParams2 = viewBinding.nineGridTwoSmallLayout.layoutParams
        // Plain integer division; for positive widths it matches the toInt of the / 4.0 form used
        // for the other seats.
        layoutParams2.width = ScreenUtils.getScreenWidth() / 4
        layoutParams2.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.nineGridTwoSmallLayout.layoutParams = layoutParams2
        setInfoData(viewBinding.nineGridTwoSmallLayout, 1)
        val layoutParams3 = viewBinding.nineGridThreeSmallLayout.layoutParams
        layoutParams3.width = ScreenUtils.getScreenWidth() / 4
        layoutParams3.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.nineGridThreeSmallLayout.layoutParams = layoutParams3
        setInfoData(viewBinding.nineGridThreeSmallLayout, 2)
        // Seats four to seven are shown through their separate big views in this layout, so the
        // small views are hidden first.
        viewBinding.nineGridFourBigLayout.visibility = View.VISIBLE
        viewBinding.nineGridFourSmallLayout.visibility = View.GONE
        val layoutParams4 = viewBinding.nineGridFourBigLayout.layoutParams
        layoutParams4.width = (ScreenUtils.getScreenWidth() / 4.0).toInt()
        layoutParams4.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.nineGridFourBigLayout.layoutParams = layoutParams4
        setInfoData(viewBinding.nineGridFourBigLayout, 3)
        viewBinding.nineGridFiveBigLayout.visibility = View.VISIBLE
        viewBinding.nineGridFiveSmallLayout.visibility = View.GONE
        val layoutParams5 = viewBinding.nineGridFiveBigLayout.layoutParams
        layoutParams5.width = (ScreenUtils.getScreenWidth() / 4.0).toInt()
        layoutParams5.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.nineGridFiveBigLayout.layoutParams = layoutParams5
        setInfoData(viewBinding.nineGridFiveBigLayout, 4)
        viewBinding.nineGridSixBigLayout.visibility = View.VISIBLE
        viewBinding.nineGridSixSmallLayout.visibility = View.GONE
        val layoutParams6 = viewBinding.nineGridSixBigLayout.layoutParams
        layoutParams6.width = (ScreenUtils.getScreenWidth() / 4.0).toInt()
        layoutParams6.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.nineGridSixBigLayout.layoutParams = layoutParams6
        setInfoData(viewBinding.nineGridSixBigLayout, 5)
        viewBinding.nineGridSevenBigLayout.visibility = View.VISIBLE
        viewBinding.nineGridSevenSmallLayout.visibility = View.GONE
        val layoutParams7 = viewBinding.nineGridSevenBigLayout.layoutParams
        layoutParams7.width = (ScreenUtils.getScreenWidth() / 4.0).toInt()
        layoutParams7.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.nineGridSevenBigLayout.layoutParams = layoutParams7
        setInfoData(viewBinding.nineGridSevenBigLayout, 6)
        val layoutParams8 = viewBinding.nineGridEightSmallLayout.layoutParams
        layoutParams8.width = (ScreenUtils.getScreenWidth() / 4.0).toInt()
        layoutParams8.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.nineGridEightSmallLayout.layoutParams = layoutParams8
        setInfoData(viewBinding.nineGridEightSmallLayout, 7)
        val layoutParams9 = viewBinding.nineGridNineSmallLayout.layoutParams
        layoutParams9.width = (ScreenUtils.getScreenWidth() / 4.0).toInt()
        layoutParams9.height = (Utils.getNineGridHeight() / 4.0).toInt()
        viewBinding.nineGridNineSmallLayout.layoutParams = layoutParams9
        setInfoData(viewBinding.nineGridNineSmallLayout, 8)
    }


    /**
     * Binds the seat view to the layout item at index i, installs its tap handler and records the
     * view in the seat map under that item's seat sign.
     */
    private fun setInfoData(view: NineGridNineInfoView, i: Int) {
        //下标超出列表时使用默认布局项
        var bean: NineGridLayoutItem
        // When the list holds fewer items than i + 1, a blank item fills the cell so all nine
        // views are still bound.
        if (nineGridInfoModel.getLayoutList().size > i) {
            bean = nineGridInfoModel.getLayoutList()[i]
        } else {
            bean = NineGridLayoutItem()
        }
        // The view reports taps with an action type: 1 opens profile or room mode, 2 applies for
        // the seat, and any other type is ignored.
        view.setData(bean) { bean: NineGridLayoutItem, type: Int ->
            when (type) {
                // A viewer tapping their own seat sees their own info; anyone else, including an
                // anchor on their own seat, switches the room mode to that seat's uid.
                1 -> if (
                        bean.getUid() == UserInfoManager.getCurrentUser().getUserId() && !activity.isAnchor
                ) {
                    activity?.showSelfInfo();
                } else {
                    activity?.refreshRoomMode(bean.getUid())
                }

                2 -> {
                    //申请连麦,判断权限
                    requestPermission(1, object : NineGridUserPermissionListener {
                        override fun onSuccess() {
                            applyLinMic(bean);
                        }

                        override fun onFail(msg: String?) {

                        }
                    })
                }
            }
        }
        // Keyed by seat sign rather than index so a pushed item can find its view; blank default
        // items all share one default seat sign and overwrite each other.
        map[bean.getSeatSign()] = view
    }

    private fun initPkView() {
    }

    private fun updatePKLayout() {
    }

    /**
     * Reads through to the model on every access, so callers see whatever list the model currently
     * returns.
     */
    val layoutList: MutableList<NineGridLayoutItem>
        get() {
            return nineGridInfoModel.getLayoutList()
        }

    /**
     * Taken from the model, not from the private crId field of this class.
     */
    fun getCrId(): Int {
        return nineGridInfoModel.getCrId()
    }

    /**
     * Refreshes one seat in place; throws NullPointerException if no view was bound for the item's
     * seat sign.
     */
    fun updateItemUI(bean: NineGridLayoutItem) {
        val nineGridNineInfoView = map[bean.getSeatSign()]
        nineGridNineInfoView!!.updateData(bean);
    }

    /**
     * Leaves the seat with room id 0 and forwards the server's answer to the caller unchanged.
     */
    fun userExitLinkMic(callBack: MessageApiCallBack) {
        MessageApi.exitLinkMic(this.getCrId(), 0, object : MessageApiCallBack {
            override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {
                callBack.onSuccess(messageModel, code, message);
            }
        });
    }

    /**
     * 查询是否有九宫格
     */
    fun nineGridOffLink(roomId: Int, listener: NineGridUserOffLinkListener) {
        // Fetches the room's grid state and tells the listener the grid id, whether the current
        // user holds a seat and that user's seat item.
        MessageApi.getNineGridStatus(roomId, object : MessageApiCallBack {
            override fun onSuccess(baseResp: BaseResponse?, code: Int, message: String) {
                var nineGridInfoModelListModel: MutableList<NineGridInfoModel>? = null
                // The entities field is expected to be a JSON array of grids; only its first
                // element is used below.
                val data = JsonUtils.getString(baseResp?.data, "entities")
                nineGridInfoModelListModel = Gson().fromJson(data,
                        object : TypeToken<MutableList<NineGridInfoModel>?>() {}.type)
                // An empty array, a null or empty parse, or a first grid with no seats all report
                // grid id -1, not seated, and a blank item.
                val empty = NineGridUtils.isJsonArrayEmpty(data)
                if (empty) {
                    listener.offLink(-1, false, NineGridLayoutItem())
                    return
                }
                if (nineGridInfoModelListModel == null ||
                        nineGridInfoModelListModel.isEmpty() || nineGridInfoModelListModel[0].getLayoutList().isEmpty()
                ) {
                    listener.offLink(-1, false, NineGridLayoutItem())
                    return
                }
                // Scans the first grid's seats for the first one whose uid is the current user.
                var isHave = false
                //接口是数组格式
                var myBean = NineGridLayoutItem()
                for (i in 0 until nineGridInfoModelListModel[0].getLayoutList().size) {
                    if (nineGridInfoModelListModel[0].getLayoutList()[i].getUid()
                            == UserInfoManager.getCurrentUser().getUserId()
                    ) {
                        isHave = true
                        // Marks the freshly parsed grid model, not this manager's model, as
                        // containing the current user.
                        nineGridInfoModelListModel[0].setContainSelf(true)
                        myBean = nineGridInfoModelListModel[0].getLayoutList()[i]
                        break
                    }
                }
                // The first grid's seat list is serialised and handed to CertrifugoMessageManager
                // whether or not the user is seated.
                val dataList = GsonUtils.toJson(
                        nineGridInfoModelListModel[0].getLayoutList()
                )
                CertrifugoMessageManager.setLayoutList(dataList)
                listener.offLink(nineGridInfoModelListModel[0].getCrId(), isHave, myBean);
            }
        })
    }


    /**
     * 请求权限
     */
    fun requestPermission(type: Int, listener: NineGridUserPermissionListener) {
        // Type 1 checks record audio and type 2 checks the camera; any other type neither requests
        // anything nor calls the listener.
        when (type) {
            1 -> {
                // A new helper for every request replaces the field, so forwarded permission
                // results reach this request.
                permissionHelper = PermissionHelper(activity);
                permissionHelper!!.let { permissionHelper ->
                    if (!permissionHelper.hasRecordAudioPermission()) {
                        permissionHelper?.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), object : PermissionCallback {
                            // On denial a PermissionDialog shows the note; the listener's onFail
                            // is not called on this path.
                            override fun requestPermissionsFail(note: String?) {
                                val dialog = PermissionDialog(activity);
                                dialog.showTip(note);
                            }

                            override fun requestPermissionsSuccess() {
                                //申请权限成功后回调
                                listener.onSuccess()
                            }

                        })
                    } else {
                        //直接回调
                        listener.onSuccess()
                    }
                }
            }

            2 -> {
                requestCameraPermission(listener);
            }
        }

    }

    /**
     * 请求照相机权限
     */
    fun requestCameraPermission(listener: NineGridUserPermissionListener) {
        // Same flow as the audio branch: reuse granted permission at once, else request it and
        // call back on success only.
        permissionHelper = PermissionHelper(activity);
        if (!permissionHelper!!.hasCameraPermission()) {
            permissionHelper?.requestPermissions(arrayOf(Manifest.permission.CAMERA), object : PermissionCallback {
                override fun requestPermissionsFail(note: String?) {
                    val dialog = PermissionDialog(activity);
                    dialog.showTip(note);
                }

                override fun requestPermissionsSuccess() {
                    //申请权限成功后回调
                    listener.onSuccess()
                }
            })
        } else {
            listener.onSuccess()
        }
    }

    /**
     * 申请连麦还是撤销申请
     */
    fun showApplyOrRevocationDialog() {
        //判断权限
        requestPermission(1, object : NineGridUserPermissionListener {
            override fun onSuccess() {
                // The dialog receives the current apply id and reports any new id through
                // applyLinkMic, which stores it for later revocation.
                val dialog = NineGridUserApplyDialog(activity, nineGridInfoModel, userApplyId,
                        object : NineGridApplyListener {
                            override fun applyLinkMic(applId: Int) {
                                userApplyId = applId
                            }
                        })
                dialog.show()
            }

            override fun onFail(msg: String?) {
            }
        })
    }

    /**
     * 申请连麦
     */
    fun applyLinMic(bean: NineGridLayoutItem) {
        // Applies for the tapped seat in this grid by sending the grid id and the item's seat
        // sign.
        MessageApi.applyLinkMic(nineGridInfoModel.getCrId(), bean.getSeatSign(),
                object : MessageApiCallBack {
                    override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {
                        // A toast appears only when the server sends a message: code 0 shows the
                        // fixed success text, any other code shows the server's message.
                        if (!TextUtils.isEmpty(message)) {
                            if (code == 0) {
                                ToastUtils.showShort(StringUtils.getString(R.string.nine_grid_apply_suc));
                            } else {
                                ToastUtils.showShort(message);
                            }
                        }
                        // On success the first object of the entities array supplies the new apply
                        // id; an empty or non-array entities value makes JSONArray or
                        // getJSONObject(0) throw.
                        if (code == 0) {
                            val data = JsonUtils.getString(messageModel?.data, "entities")
                            val data1 = JSONArray(data)
                            val applyData = data1.getJSONObject(0)
                            val id = applyData.getInt("id")
                            userApplyId = id
                        }
                    }
                })
    }

    /**
     * Leaves the grid for the given room; the listener gets 1 only when the code is 0 and hears
     * nothing otherwise.
     */
    fun requestExitNineGrid(roomId: Int, listener: NineGridExitListener?) {
        MessageApi.exitLinkMic(this.getCrId(), roomId, object : MessageApiCallBack {
            override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {
                if (code == 0) {
                    listener?.exitListener(1);
                }
            }
        });
    }

    /**
     * Looks up the current user's seat; if the user holds none, seat sign 0 is sent. The server's
     * answer is ignored.
     */
    fun requestExitNineGridMute(mute: Boolean) {
        val bean = layoutList.find { it.getUid() == UserInfoManager.getCurrentUser().getUserId() }
        MessageApi.muteAndCameraStatusLinkMic(1, this.getCrId(),
                bean?.getSeatSign() ?: 0, mute,
                object : MessageApiCallBack {
                    override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {

                    }
                });
    }

    /**
     * 显示用户的确认框
     */
    fun showUserConfirmDialog(content: String, left: String, right: String, listener: NineGridConfirmListener,
            isCancel: Boolean) {
        // A new dialog opens only when none exists or the previous one is no longer showing;
        // otherwise the call is dropped along with its text.
        if (confirmDialog == null || (confirmDialog != null && !confirmDialog!!.isShowing())) {
            // The dialog's action is passed on with !!, so a null action throws
            // NullPointerException inside the click handler.
            confirmDialog = Utils.showConfirmDialog(activity, null, content, left, ColorUtils.getColor(
                    com.dravanex.R.color.custom_dialog_negative), right, ColorUtils.getColor(
                    com.dravanex.R.color.custom_dialog_positive),
                    UserActionListener { action -> listener.confirmListener(action!!) }, isCancel)
        }
    }

    /**
     * Only anchors refresh the multi-RTC state and post the START_MULTI_RTC event with the
     * channel, room ids and PK fields; viewers do nothing.
     */
    fun startMultiRTC(channelId: String, roomIdArray: ArrayList<String>, pkSubType: Int, isPK: Boolean) {
        if (activity.isAnchor) {
            //主播要主动更新
            activity.updateMultiRtcState()
            //发送事件
            EventBus.getDefault().post(
                    PublishRatioEvent(PublishRatioEvent.RtcEventType.START_MULTI_RTC, channelId, roomIdArray,
                            pkSubType, isPK)
            )
        }

    }

    /**
     * Accepting an invite waits for record-audio permission; refusing is sent at once. Both
     * branches together cover every Boolean value.
     */
    fun doAcceptOrRefuse(action: Boolean, model: NineGridInviteModel) {
        if (action) {
            requestPermission(1, object : NineGridUserPermissionListener {
                override fun onSuccess() {
                    accept(model)
                }

                override fun onFail(msg: String?) {

                }
            })
        } else if (!action) {
            refuse(model)
        }
    }

    /**
     * Request 1 fetches grid status for the activity's current room; request 2 revokes the stored
     * application. Any other value sends nothing and never calls back.
     */
    fun httpNineGrid(request: Int, callBack: MessageApiCallBack) {
        when (request) {
            1 -> {
                MessageApi.getNineGridStatus(activity.roomId, object : MessageApiCallBack {
                    override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {
                        callBack.onSuccess(messageModel, code, message)
                    }
                })
            }

            // Uses userApplyId, which stays 0 if no application id was ever recorded.
            2 -> {
                //撤销申请
                MessageApi.revocationLinkMic(this.getCrId(), this.userApplyId, object : MessageApiCallBack {
                    override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {
                        callBack.onSuccess(messageModel, code, message)
                    }
                });
            }
        }
    }


    /**
     * Answers the invite with false and 0 for the grid and invite ids in the model; the response
     * is ignored.
     */
    private fun refuse(model: NineGridInviteModel) {
        MessageApi.doInvite(model.getCrId(), model.getInviteId(), false, 0,
                object : MessageApiCallBack {
                    override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {

                    }
                });
    }

    /**
     * Same call as refuse but with true, so the server is told the invite is accepted; the
     * response is ignored.
     */
    private fun accept(model: NineGridInviteModel) {
        MessageApi.doInvite(model.getCrId(), model.getInviteId(), true, 0,
                object : MessageApiCallBack {
                    override fun onSuccess(messageModel: BaseResponse?, code: Int, message: String) {

                    }
                });
    }

    /**
     * The activity must call this from its own permission callback, or helpers awaiting a result
     * never invoke their callbacks.
     */
    fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        //处理权限回调
        if (permissionHelper != null) {
            permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
