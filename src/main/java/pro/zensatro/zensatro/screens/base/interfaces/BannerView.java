package pro.zensatro.zensatro.screens.base.interfaces;

/**
 * A section that shows the event's banner for it when it opens.
 */
public interface BannerView {

    int getSection();
}
