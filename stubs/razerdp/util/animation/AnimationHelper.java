// Stand-in for BasePopup's AnimationHelper (razerdp, not on Maven Central): builds a popup's show or dismiss animation.
package razerdp.util.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class AnimationHelper {
    private AnimationHelper() {
    }

    public static AnimationBuilder asAnimation() {
        return new AnimationBuilder();
    }

    public static final class AnimationBuilder {
        private TranslationConfig translation;

        public AnimationBuilder withTranslation(TranslationConfig config) {
            translation = config;
            return this;
        }

        public Animation toShow() {
            return build(true);
        }

        public Animation toDismiss() {
            return build(false);
        }

        private Animation build(boolean show) {
            float fromY = translation == null ? 0f : translation.offsetY;
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, show ? fromY : 0f, Animation.RELATIVE_TO_SELF, show ? 0f : fromY);
            animation.setDuration(300);
            animation.setFillAfter(!show);
            return animation;
        }
    }
}
