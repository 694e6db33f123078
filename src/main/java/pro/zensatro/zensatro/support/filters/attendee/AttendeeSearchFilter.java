package pro.zensatro.zensatro.support.filters.attendee;

import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.support.filters.specific.SearchFilter;

/**
 * Matches the search text against the lowercased name, company and job title.
 */
public class AttendeeSearchFilter extends SearchFilter<Attendee> {

    public AttendeeSearchFilter() {
        super(Attendee.FIELD_NAME_LOWER_CASE,
                Attendee.FIELD_COMPANY_LOWER_CASE,
                Attendee.FIELD_JOB_TITLE_LOWER_CASE);
    }
}
