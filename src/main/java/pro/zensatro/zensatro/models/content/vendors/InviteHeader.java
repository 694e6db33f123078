/*
 * Holds the date of an InviteItem list entry whose getType returns 0, unlike Invite's 1.
 */
package pro.zensatro.zensatro.models.content.vendors;

import java.util.Date;

public class InviteHeader implements InviteItem{

    private Date date;

    public InviteHeader(Date date) {
        this.date = date;
    }

    @Override
    public int getType() {
        return 0;
    }

    public Date getDate(){
        return this.date;
    }
}
