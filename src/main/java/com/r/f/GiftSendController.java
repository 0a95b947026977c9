package com.r.f;

import com.alsania.domain.gift.GiftBannerBean;

/** What the gift panel's banner parts hand back. */
public class GiftSendController {

    /** Gets the banner GiftBannerLoader built for a gift, or null when there is none. */
    public interface BannerCallback {
        void onBannerLoaded(GiftBannerBean bean);
    }
}
