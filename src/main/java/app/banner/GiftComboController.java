package app.banner;

import com.alsania.ui.show.AudioShowActivity;
import com.r.j.GiftBannerLoader;

import app.cylara.gift.AudioGiftPanel;

/**
 * The gift panel's banner of the selected gift: a gift with a banner template gets its banner
 * loaded (GiftBannerLoader) and shown by the panel.
 */
public class GiftComboController {
    private final GiftBannerLoader loader;

    public GiftComboController(AudioShowActivity activity, AudioGiftPanel.GiftBannerCallback callback) {
        loader = new GiftBannerLoader(activity, bean -> {
            if (bean != null) {
                callback.showGiftBanner(bean);
            }
        });
    }

    /** Loads the banner of giftId when it has a template (bannerTemplateId above 0). */
    public void setBannerTemplate(int giftId, int bannerTemplateId) {
        if (bannerTemplateId > 0) {
            loader.loadBanner(bannerTemplateId, giftId);
        }
    }
}
