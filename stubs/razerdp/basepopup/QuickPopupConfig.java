// Stand-in for BasePopup's QuickPopupConfig (razerdp, not on Maven Central): the settings of a quick popup.
package razerdp.basepopup;

import android.view.Gravity;

public class QuickPopupConfig {
    int gravity = Gravity.CENTER;

    public QuickPopupConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
