package pro.zensatro.zensatro.models.content.vendors;

/**
 * Row of the invite list: type 0 is an InviteHeader, type 1 an Invite.
 */
public interface InviteItem {
    int getType();
}
