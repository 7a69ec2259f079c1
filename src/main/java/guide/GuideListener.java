package guide;

/**
 * Hears a guide page (built by bieGuide.GuideBuilder) being shown and being removed.
 */
public interface GuideListener {
    void onShowed(ConfBasePage page);

    void onRemoved(ConfBasePage page);
}
