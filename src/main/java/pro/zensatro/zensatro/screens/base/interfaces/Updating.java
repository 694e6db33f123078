package pro.zensatro.zensatro.screens.base.interfaces;

/**
 * A page that reloads its data from the cache when asked.
 */
public interface Updating {

    void update();
}
