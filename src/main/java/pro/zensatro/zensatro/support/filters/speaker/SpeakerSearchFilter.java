package pro.zensatro.zensatro.support.filters.speaker;

import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.support.filters.specific.SearchFilter;

/**
 * Matches the search text against the lowercased name, company and job title.
 */
public class SpeakerSearchFilter extends SearchFilter<Speaker> {

    public SpeakerSearchFilter() {
        super(Speaker.FIELD_NAME_LOWER_CASE,
                Speaker.FIELD_COMPANY_LOWER_CASE,
                Speaker.FIELD_JOB_TITLE_LOWER_CASE);
    }
}
