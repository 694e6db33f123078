/*
 * Splits invites by whether their state equals the accepted state. isEmpty always returns false,
 * so the filter always applies. With onlyAccepted true it keeps accepted invites. With false, the
 * default and the cleared value, it keeps only invites whose state is not accepted, never all of
 * them.
 */
package pro.zensatro.zensatro.support.filters.vendors;

import io.realm.RealmQuery;

import pro.zensatro.zensatro.models.content.vendors.Invite;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;

public class VendorAcceptedFilter extends BaseFilter<Invite> {

    private boolean onlyAccepted;

    public void update(boolean onlyAccepted) {
        this.onlyAccepted = onlyAccepted;
    }

    public boolean getValue() {
        return onlyAccepted;
    }

    @Override
    protected RealmQuery<Invite> filterNonEmpty(RealmQuery<Invite> query) {
        return onlyAccepted ? query.equalTo(Invite.FIELD_STATE, Invite.STATE_ACCEPTED)
                : query.notEqualTo(Invite.FIELD_STATE, Invite.STATE_ACCEPTED);
    }

    /**
     * Returns the same field as getValue.
     */
    public boolean isOnlyAccepted() {
        return onlyAccepted;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void clear() {
        onlyAccepted = false;
    }
}
