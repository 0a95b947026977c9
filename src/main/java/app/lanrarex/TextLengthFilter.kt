/*
 * Caps edit-box input at 10 characters and shows a centered toast when typed input is dropped
 * entirely.
 */
package app.lanrarex

import android.text.InputFilter
import android.text.Spanned
import android.view.Gravity
import com.blankj.utilcode.util.ToastUtils

class TextLengthFilter : InputFilter.LengthFilter(10) {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val original = super.filter(source, start, end, dest, dstart, dend)
        // LengthFilter returns "" only when no room is left. For example, typing into a full box
        // of 10 characters shows the toast, while pasting 5 characters into a box of 8 keeps the
        // first 2 and shows no toast.
        if (original == "") {
            val toast = ToastUtils.make()
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show("最多展示10个字符")
        }
        return original
    }
}
