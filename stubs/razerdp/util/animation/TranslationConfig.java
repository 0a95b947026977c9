// Stand-in for BasePopup's TranslationConfig (razerdp, not on Maven Central): where a popup slides in from or out to, in its own heights.
package razerdp.util.animation;

public final class TranslationConfig {
    public static final TranslationConfig FROM_TOP = new TranslationConfig(-1f);
    public static final TranslationConfig TO_TOP = new TranslationConfig(-1f);
    public static final TranslationConfig FROM_BOTTOM = new TranslationConfig(1f);
    public static final TranslationConfig TO_BOTTOM = new TranslationConfig(1f);

    final float offsetY;

    private TranslationConfig(float offsetY) {
        this.offsetY = offsetY;
    }
}
