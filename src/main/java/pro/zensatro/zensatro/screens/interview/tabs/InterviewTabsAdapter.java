/*
 * Supplies the two pages of the interview screen to a pager: position 0 is a questionnaires list
 * and position 1 a surveys list, each titled with a localized string read through the context kept
 * by the base adapter.
 */
package pro.zensatro.zensatro.screens.interview.tabs;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.adapters.BaseTabsAdapter;
import pro.zensatro.zensatro.screens.interview.questionnaires.QuestionnairesFragment;
import pro.zensatro.zensatro.screens.interview.surveys.SurveysFragment;

public class InterviewTabsAdapter extends BaseTabsAdapter<Fragment> {
    private final static int PAGE_QUESTIONNAIRES = 0;
    private final static int PAGE_SURVEYS = 1;

    public InterviewTabsAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the surveys page, so even an out-of-range index gets a
        // fragment, and a new instance is built on every call.
        Fragment fragment;
        if (position == PAGE_QUESTIONNAIRES) {
            fragment = new QuestionnairesFragment();
        } else {
            fragment = new SurveysFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == PAGE_QUESTIONNAIRES) {
            return context.getString(R.string.interview_tabs_questionnaires_title);
        } else if (position == PAGE_SURVEYS) {
            return context.getString(R.string.interview_tabs_surveys_title);
        }
        return null;
    }
}
