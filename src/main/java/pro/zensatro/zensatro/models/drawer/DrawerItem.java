package pro.zensatro.zensatro.models.drawer;

/**
 * An entry of the navigation drawer. The id picks the row's view type.
 */
public interface DrawerItem {

    int getId();
}
