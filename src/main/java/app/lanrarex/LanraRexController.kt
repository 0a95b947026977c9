/*
 * Manages an audio room's text decoration, which is a text box drawn over a downloaded background
 * image. On the host path, loadDecorations opens a style dialog, and the chosen style goes through
 * loadDecorationImage and then showDecoration, which shows an editable, draggable box. Each edit
 * confirmed with the done key, each drag and each show posts the text, image URLs and position
 * with type 1, and closing posts type 2. The viewer path, loadDecorationFromJson followed by
 * showFromJson, shows a fixed, read-only box from server JSON. Position is kept as pixel margins
 * and exchanged with the server as fractions of the screen width and the content height.
 */
package app.lanrarex

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.elbedex.ui.R
import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver
import com.taltatec.request.ApiClient
import com.alsania.domain.RoomTextDecoration
import com.alsania.textdecoration.view.AutoFixEditView
import com.alsania.textdecoration.view.DragLayout
import com.alsania.textdecoration.view.TextDecorationDialog
import com.alsania.ui.show.AudioShowActivity
import com.alsania.ui.image.drawable.BitmapLoader
import com.alsania.utils.DensityUtils
import com.alsania.utils.ImageDownloader
import com.alsania.utils.Utils
import org.json.JSONObject

/**
 * Shows the draggable text decoration of an audio room, lets the host edit and
 * place it, and syncs its text, background and relative position with the server.
 */
class LanraRexController(
    val activity: AudioShowActivity,
    private val parentLayout: RelativeLayout
) {
    /**
     * These are looked up once, and because the declared types are non-null, a missing view id
     * throws during construction.
     */
    private val dragLayout: DragLayout = parentLayout.findViewById(R.id.text_drag_layout)
    private val editView: AutoFixEditView = parentLayout.findViewById(R.id.text_drag_edit)
    private val closeButton: ImageView = parentLayout.findViewById(R.id.text_close)

    /**
     * This is the id of the last style chosen in the dialog, and it is passed to the next
     * TextDecorationDialog. It is reset to 0 on close.
     */
    private var styleId = 0
    private var content: String = ""
    /**
     * offsetX and offsetY are dragLayout's left and top margins in pixels. When offsetY is 0,
     * showDecoration treats the box as not placed yet and centers it.
     */
    private var offsetX: Int = 0
    private var offsetY: Int = 0
    private var andPicUrl: String = ""
    private var iosPicUrl: String = ""
    /**
     * This holds the text last confirmed with the done key. showDecoration prefers it over a
     * style's default text, so picking another style keeps the host's wording.
     */
    private var savedText: String = ""

    init {
        // This caps input at 10 characters. See TextLengthFilter.
        editView.filters = arrayOf<InputFilter>(TextLengthFilter())
        editView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // content follows every edit, so postDecoration sends whatever is in the box, even
                // before the done key is pressed.
                if (!content.contentEquals(s)) {
                    content = s.toString()
                }
            }
        })

        // The listener returns true in every case, so the IME action is always consumed. Only the
        // done key with drawerOpen saves the text, and empty text only shows a toast while the
        // keyboard stays up.
        editView.setOnEditorActionListener { tv, actionId, _ ->
            if (activity.drawerOpen && actionId == EditorInfo.IME_ACTION_DONE) {
                if (content.isEmpty()) {
                    ToastUtils.showShort("请编辑文案")
                    return@setOnEditorActionListener true
                }
                KeyboardUtils.hideSoftInput(editView)
                editView.clearFocus()
                postDecoration(1)
                savedText = content
            }
            true
        }

        // Posts type 2 with the current position and then resets the state. offsetX and offsetY
        // are not reset, so the next show reuses the last position.
        closeButton.setOnClickListener {
            if (activity.drawerOpen) {
                this.parentLayout.visibility = View.GONE
                dragLayout.visibility = View.GONE
                KeyboardUtils.hideSoftInput(editView)
                editView.clearFocus()
                postDecoration(2)
                andPicUrl = ""
                iosPicUrl = ""
                content = ""
                savedText = ""
                styleId = 0
            }
        }

        // Called with the new top-left corner after a drag. The existing LayoutParams object is
        // changed in place, and the new position is posted with type 1.
        dragLayout.setShowPointListener { x, y ->
            if (activity.drawerOpen) {
                offsetX = x
                offsetY = y
                val layoutParams = dragLayout.layoutParams as RelativeLayout.LayoutParams
                layoutParams.leftMargin = offsetX
                layoutParams.topMargin = offsetY
                postDecoration(1)
            }
        }

        // ADJUST_NOTHING stops the window from resizing or panning while the keyboard is shown.
        editView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            }
        }
    }

    private fun showDecoration(text: String, andPic: String, iosPic: String) {
        parentLayout.visibility = View.VISIBLE
        closeButton.visibility = View.VISIBLE
        dragLayout.visibility = View.VISIBLE
        editView.visibility = View.VISIBLE

        // For example, if the style's default text is "A" and savedText is empty, the box shows
        // "A". Once the host has confirmed "B", every later style shows "B".
        content = if (TextUtils.isEmpty(savedText)) text else savedText
        andPicUrl = andPic
        iosPicUrl = iosPic
        dragLayout.canDrag(true)
        editView.clearFocus()
        editView.setText(content)

        val editLayoutParams = editView.layoutParams
        editLayoutParams.height = DensityUtils.dipToPx(32f)
        // An empty box gets a fixed width of 65dp instead of wrap_content.
        editLayoutParams.width =
            if (TextUtils.isEmpty(content)) DensityUtils.dipToPx(65f) else ViewGroup.LayoutParams.WRAP_CONTENT
        editView.layoutParams = editLayoutParams

        val closeLayoutParams = closeButton.layoutParams
        closeLayoutParams.width = DensityUtils.dipToPx(15f)
        closeLayoutParams.height = DensityUtils.dipToPx(15f)
        closeButton.layoutParams = closeLayoutParams

        val layoutParams = dragLayout.layoutParams as RelativeLayout.LayoutParams
        // This centers the box on first placement. For example, with a top offset of 50, a top bar
        // of 100, a content height of 1600 and a box height of 40, offsetY = 50 + 100 + 800 - 20 =
        // 930. If dragLayout has not been laid out yet, its width and height are 0, so its
        // top-left corner lands at the center instead.
        if (offsetY == 0) {
            offsetY = Utils.getTopOffset() +
                    Utils.getTopBarHeight() +
                    Utils.getContentHeight() / 2 - dragLayout.height / 2
            offsetX = Utils.getScreenWidth() / 2 - dragLayout.width / 2
        }
        layoutParams.leftMargin = offsetX
        layoutParams.topMargin = offsetY
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dragLayout.layoutParams = layoutParams
        // Posts right away, so the server holds the new style and position.
        postDecoration(1)
    }

    /**
     * Converts the pixel margins into fractions. For example, with offsetX 440 on a screen 1080
     * wide, x ≈ 0.407, and with offsetY 930 minus 150 over a content height of 1600, y = 0.4875.
     * The division is done in Double, so a zero size gives Infinity or NaN instead of throwing.
     * SaveResponseCallback ignores the reply.
     */
    private fun postDecoration(type: Int) {
        if (dragLayout == null) return
        val screenWidth = Utils.getScreenWidth()
        val screenHeight = Utils.getContentHeight()
        val widthScale = offsetX * 1.0 / screenWidth
        val heightScale = (offsetY - Utils.getTopBarHeight() - Utils.getTopOffset()) * 1.0 / screenHeight
        val params = HashMap<String, Any>()
        params["roomId"] = activity.roomId
        params["type"] = type
        params["x"] = widthScale
        params["y"] = heightScale
        params["andPicUrl"] = andPicUrl
        params["iosPicUrl"] = iosPicUrl
        params["text"] = content

        ApiClient.post(
            "/v2/yrooms/decoration/text",
            params
        ).subscribe(SaveResponseCallback())
    }

    /**
     * Shows the box read-only for viewers: the close button is hidden, dragging is off and the
     * edit box is disabled. If the JSON text is empty or missing, the box keeps its previous text.
     */
    private fun showFromJson(json: JSONObject) {
        parentLayout.visibility = View.VISIBLE
        dragLayout.visibility = View.VISIBLE
        editView.visibility = View.VISIBLE
        closeButton.visibility = View.GONE
        dragLayout.canDrag(false)
        editView.isEnabled = false

        if (!TextUtils.isEmpty(json.optString("text"))) {
            editView.setText(json.optString("text"))
        }

        val editLayoutParams = editView.layoutParams
        editLayoutParams.height = DensityUtils.dipToPx(32f)
        editLayoutParams.width =
            if (TextUtils.isEmpty(content)) DensityUtils.dipToPx(65f) else ViewGroup.LayoutParams.WRAP_CONTENT
        editView.layoutParams = editLayoutParams

        val layoutParams = dragLayout.layoutParams as RelativeLayout.LayoutParams

        val screenWidth = Utils.getScreenWidth()
        val screenHeight = Utils.getContentHeight()
        // optDouble returns NaN for a missing key, and NaN.toInt() is 0. So a missing x puts the
        // box at the left edge, and a missing y gets clamped to the top of the content area.
        val x = json.optDouble("x")
        val y = json.optDouble("y")

        val itemLeft = (x * screenWidth).toInt()
        var itemTop = (y * screenHeight + Utils.getTopOffset() + Utils.getTopBarHeight()).toInt()
        var dstX = 0
        // x ≤ 0 stays at 0, and anything past the screen width snaps to screenWidth minus the box
        // width. For example, x = 1.2 on a screen 1080 wide gives 1296, which becomes 1080 - 200 =
        // 880.
        if (itemLeft > 0) {
            if (itemLeft > screenWidth) {
                dstX = screenWidth - dragLayout.width
            } else {
                dstX = itemLeft
            }
        }
        // This clamps y to the content area. For example, y = -0.1 gives 150 - 160 = -10, which
        // becomes 150. A top at or beyond the bottom edge moves up by the box height.
        if (itemTop <= Utils.getTopBarHeight() + Utils.getTopOffset()) {
            itemTop = Utils.getTopBarHeight() + Utils.getTopOffset()
        }
        if (itemTop >= Utils.getTopBarHeight() + Utils.getTopOffset() + screenHeight) {
            itemTop = Utils.getTopBarHeight() + Utils.getTopOffset() + screenHeight - dragLayout.height
        }
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.leftMargin = dstX
        layoutParams.topMargin = itemTop
        dragLayout.layoutParams = layoutParams
    }

    /**
     * Always hides the box. Only when drawerOpen does it also post type 2 and reset the state, the
     * same way the close button does. It is also the dialog's clear callback.
     */
    fun clearDecoration() {
        dragLayout.visibility = View.GONE
        parentLayout.visibility = View.GONE
        if (activity.drawerOpen) {
            postDecoration(2)
            KeyboardUtils.hideSoftInput(editView)
            andPicUrl = ""
            iosPicUrl = ""
            content = ""
            savedText = ""
            styleId = 0
        }
    }

    /**
     * Code 0 means success. The dialog gets the current styleId, and picking a style stores its id
     * and starts the image load.
     */
    fun loadDecorations() {
        ApiClient.get("/v2/yrooms/decoration/text", HashMap()).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, msg: String, response: BaseResponse) {
                if (code == 0) {
                    val jsonObject = response.toObject(RoomTextDecoration::class.java)
                    val dialog = TextDecorationDialog(
                        activity,
                        styleId,
                        jsonObject,
                        { id, bean ->
                            styleId = id
                            loadDecorationImage(
                                bean.andPicUrl,
                                bean.iosPicUrl,
                                bean.text
                            )
                        }
                    ) { clearDecoration() }
                    dialog.show()
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        })
    }

    fun hideLayout() {
        parentLayout.visibility = View.GONE
    }

    /**
     * Downloads the Android image with a ".9.png" suffix and sets it as the background of the view
     * it is given back. The finally block runs showDecoration even when decoding fails or returns
     * null, so the box still appears without a background.
     */
    fun loadDecorationImage(andPicUrl: String, iosPicUrl: String, text: String) {
        ImageDownloader(
            andPicUrl,
            ".9.png",
            object : ImageDownloader.ViewPathListener {
                override fun filePath(filepath: String) {
                }

                override fun onFilePathWithView(filepath: String, v: View) {
                    try {
                        val background =
                            BitmapLoader.loadDrawable(activity, filepath)
                        if (background != null) {
                            v.background = background
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        showDecoration(text, andPicUrl, iosPicUrl)
                    }
                }

                override fun updataProgress(bytesRead: Int, totalBytes: Int) {
                }
            },
            dragLayout
        ).start()
    }

    /**
     * A null JSON does nothing. Only andPicUrl is downloaded, and then the JSON is applied as a
     * read-only position and text.
     */
    fun loadDecorationFromJson(json: JSONObject?) {
        val locationJson = json
        if (locationJson != null) {
            val url = locationJson.optString("andPicUrl")
            ImageDownloader(
                url,
                ".9.png",
                object : ImageDownloader.ViewPathListener {
                    override fun filePath(filepath: String) {
                    }

                    override fun onFilePathWithView(filepath: String, v: View) {
                        try {
                            val background =
                                BitmapLoader.loadDrawable(activity, filepath)
                            if (background != null) {
                                v.background = background
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            showFromJson(locationJson)
                        }
                    }

                    override fun updataProgress(bytesRead: Int, totalBytes: Int) {
                    }
                },
                dragLayout
            ).start()
        }
    }
}
