/*
 * Models one navigation drawer entry: a view id, a string resource for its title, a drawable for
 * its icon, an allowSelection flag, and a mutable selected flag and badge count. The shorter
 * constructors all chain to the four-argument one. They fill the title and icon from the id
 * through two static lookup tables and default allowSelection to true. selected starts false and
 * badgeCount starts 0 until their setters run.
 */
package pro.zensatro.zensatro.models.drawer;

import pro.zensatro.zensatro.R;

public class SimpleDrawerItem implements DrawerItem {

    private int id;
    private int titleId;
    private int iconId;
    private boolean selected;
    private boolean allowSelection;
    private int badgeCount;

    /**
     * Every other constructor ends here. The resource ids are stored as given, with no check.
     */
    public SimpleDrawerItem(int id, int titleId, int iconId, boolean allowSelection){
        this.id = id;
        this.titleId = titleId;
        this.iconId = iconId;
        this.allowSelection = allowSelection;
    }

    /**
     * Defaults allowSelection to true.
     */
    public SimpleDrawerItem(int id, int titleId, int iconId){
        this(id, titleId, iconId, true);
    }

    public SimpleDrawerItem(int id, boolean allowSelection){
        // The lookups must be static because the arguments to this(...) cannot call instance
        // methods before the object exists.
        this(id, getTitleId(id), getIconId(id), allowSelection);
    }

    /**
     * Goes through the three-argument constructor, so both title and icon come from the id and
     * allowSelection is true.
     */
    public SimpleDrawerItem(int id){
        this(id, getTitleId(id), getIconId(id));
    }

    /**
     * Maps a drawer item id to its title string resource. An id with no matching case leaves
     * titleId at 0, and the constructor stores that 0 as the title.
     */
    private static int getTitleId(int id){
        int titleId = 0;
        switch(id){
            case R.id.id_drawer_item_events:
                titleId = R.string.drawer_events;
                break;
            case R.id.id_drawer_item_my_events:
                titleId = R.string.drawer_my_events;
                break;
            case R.id.id_drawer_item_speakers:
                titleId = R.string.drawer_speakers;
                break;
            case R.id.id_drawer_item_chat:
                titleId = R.string.drawer_chat;
                break;
            case R.id.id_drawer_item_program:
                titleId = R.string.drawer_program;
                break;
            case R.id.id_drawer_item_profile:
                titleId = R.string.drawer_profile;
                break;
            case R.id.id_drawer_item_map:
                titleId = R.string.drawer_map;
                break;
            case R.id.id_drawer_item_my_program:
                titleId = R.string.drawer_my_program;
                break;
            case R.id.id_drawer_item_contacts:
                titleId = R.string.drawer_contacts;
                break;
            case R.id.id_drawer_item_attendees:
                titleId = R.string.drawer_attendees;
                break;
            case R.id.id_drawer_item_profile_exit:
                titleId = R.string.drawer_profile_exit;
                break;
            case R.id.id_drawer_item_leave_event:
                titleId = R.string.drawer_leave_event;
                break;
            case R.id.id_drawer_item_adverts:
                titleId = R.string.drawer_ads;
                break;
            case R.id.id_drawer_item_vendors:
                titleId = R.string.drawer_vendors;
                break;
            // Titles are not always named after the id: customs uses the transfer title, interview
            // uses surveys, and reference uses references.
            case R.id.id_drawer_item_customs:
                titleId = R.string.drawer_transfer;
                break;
            case R.id.id_drawer_item_interview:
                titleId = R.string.drawer_surveys;
                break;
            case R.id.id_drawer_item_sales:
                titleId = R.string.drawer_sales;
                break;
            case R.id.id_drawer_item_consultations:
                titleId = R.string.drawer_consultations;
                break;
            case R.id.id_drawer_item_partners:
                titleId = R.string.drawer_partners;
                break;
            case R.id.id_drawer_item_reference:
                titleId = R.string.drawer_references;
                break;
            case R.id.id_drawer_item_selfie:
                titleId = R.string.drawer_selfie;
                break;
            case R.id.id_drawer_item_quest:
                titleId = R.string.drawer_quest;
                break;
            case R.id.id_drawer_item_twitter:
                titleId = R.string.drawer_twitter;
                break;
        }
        return titleId;
    }

    /**
     * Mirrors getTitleId with drawable ids over the same set of ids, and returns 0 for an id with
     * no case. For example, the contacts id gives ic_drawer_info, customs gives ic_bus, and
     * reference gives ic_drawer_catalog.
     */
    private static int getIconId(int id){
        int iconRes = 0;
        switch(id){
            case R.id.id_drawer_item_events:
                iconRes = R.drawable.ic_drawer_events;
                break;
            case R.id.id_drawer_item_my_events:
                iconRes = R.drawable.ic_drawer_my_events;
                break;
            case R.id.id_drawer_item_speakers:
                iconRes = R.drawable.ic_drawer_speakers;
                break;
            case R.id.id_drawer_item_chat:
                iconRes = R.drawable.ic_drawer_chat;
                break;
            case R.id.id_drawer_item_program:
                iconRes = R.drawable.ic_drawer_program;
                break;
            case R.id.id_drawer_item_profile:
                iconRes = R.drawable.ic_drawer_profile;
                break;
            case R.id.id_drawer_item_map:
                iconRes = R.drawable.ic_drawer_map;
                break;
            case R.id.id_drawer_item_contacts:
                iconRes = R.drawable.ic_drawer_info;
                break;
            case R.id.id_drawer_item_my_program:
                iconRes = R.drawable.ic_drawer_my_program;
                break;
            case R.id.id_drawer_item_attendees:
                iconRes = R.drawable.ic_drawer_users;
                break;
            case R.id.id_drawer_item_profile_exit:
                iconRes = R.drawable.ic_drawer_profile_exit;
                break;
            case R.id.id_drawer_item_leave_event:
                iconRes = R.drawable.ic_drawer_leave_event;
                break;
            case R.id.id_drawer_item_adverts:
                iconRes = R.drawable.ic_drawer_ads;
                break;
            case R.id.id_drawer_item_vendors:
                iconRes = R.drawable.ic_drawer_vendors;
                break;
            case R.id.id_drawer_item_customs:
                iconRes = R.drawable.ic_bus;
                break;
            case R.id.id_drawer_item_interview:
                iconRes = R.drawable.ic_drawer_interview;
                break;
            case R.id.id_drawer_item_sales:
                iconRes = R.drawable.ic_drawer_sale;
                break;
            case R.id.id_drawer_item_consultations:
                iconRes = R.drawable.ic_drawer_consult;
                break;
            case R.id.id_drawer_item_partners:
                iconRes = R.drawable.ic_drawer_partners;
                break;
            case R.id.id_drawer_item_reference:
                iconRes = R.drawable.ic_drawer_catalog;
                break;
            case R.id.id_drawer_item_selfie:
                iconRes = R.drawable.ic_drawer_selfie;
                break;
            case R.id.id_drawer_item_quest:
                iconRes = R.drawable.ic_drawer_quest;
                break;
            case R.id.id_drawer_item_twitter:
                iconRes = R.drawable.ic_drawer_twitter;
                break;
        }
        return iconRes;
    }

    /**
     * Returns the view id passed to the constructor, which both lookups switch on.
     */
    @Override
    public int getId() {
        return id;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Stores the flag as given. allowSelection is not checked here.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Fixed at construction, since no setter changes it.
     */
    public boolean isAllowSelection() {
        return allowSelection;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    /**
     * Stores the count as given, with no range check.
     */
    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

}
