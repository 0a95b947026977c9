/*
 * Response handler for decoration saves, which ignores every result.
 */
package app.lanrarex

import com.taltatec.net.BaseResponse
import com.taltatec.net.ResponseObserver

class SaveResponseCallback : ResponseObserver() {
    override fun onResponseFinish(code: Int, msg: String, response: BaseResponse) {
    }
}
