// Stand-in for BasePopup's QuickPopupBuilder (razerdp, not on Maven Central): builds a popup from a layout and a config.
package razerdp.basepopup;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class QuickPopupBuilder {
    private final Context context;
    private int layoutId;
    private QuickPopupConfig config = new QuickPopupConfig();

    private QuickPopupBuilder(Context context) {
        this.context = context;
    }

    public static QuickPopupBuilder with(Context context) {
        return new QuickPopupBuilder(context);
    }

    public static QuickPopupBuilder with(Dialog dialog) {
        return new QuickPopupBuilder(dialog.getContext());
    }

    public static QuickPopupBuilder with(Fragment fragment) {
        return new QuickPopupBuilder(fragment.requireContext());
    }

    public QuickPopupBuilder contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public QuickPopupBuilder config(QuickPopupConfig config) {
        this.config = config;
        return this;
    }

    public BasePopupWindow build() {
        BasePopupWindow popup = new BasePopupWindow(context) {
        };
        popup.setContentView(layoutId);
        // Only the config's gravity is applied in this stub; BasePopup's build() gives a
        // QuickPopup that also applies the config's other settings, such as its show and dismiss
        // animations.
        popup.setPopupGravity(config.gravity);
        return popup;
    }
}
