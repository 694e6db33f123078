/*
 * Holds the per-event options parsed from JSON and stored in Realm: a my-event flag and a list of
 * tab ids. Static helpers turn a section id into app resources. The sections map gives a drawer
 * item id, getSectionNameStringResId gives a title string, and getSection packs title, button
 * title and page values into a Bundle keyed by the EXTRA_ constants. The SECTION_ constants are
 * the keys for these lookups.
 */
package pro.zensatro.zensatro.models.content.event;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseIntArray;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.support.realm.RealmInt;

public class EventOptions extends RealmObject {

    /**
     * SECTION_QUESTIONNARIES has no drawer item in sections, and SECTION_CUSTOM has no case in
     * getSectionNameStringResId.
     */
    public static final int SECTION_CONTACTS = 249;
    public static final int SECTION_PARTNERS = 250;
    public static final int SECTION_SURVEYS = 289;
    public static final int SECTION_PROGRAM = 285;
    public static final int SECTION_ADS = 297;
    public static final int SECTION_SPEAKERS = 300;
    public static final int SECTION_USERS = 303;
    public static final int SECTION_REFERENCES = 330;
    public static final int SECTION_MAP = 364;
    public static final int SECTION_SALE = 432;
    public static final int SECTION_QUEST = 440;
    public static final int SECTION_QUESTIONNARIES = 391;
    public static final int SECTION_CONSULTATION = 461;
    public static final int SECTION_CHAT = 488;
    public static final int SECTION_MY_PROGRAM = 520;
    public static final int SECTION_SELFIE = 534;
    public static final int SECTION_TWITTER = 533;
    public static final int SECTION_VENDORS = 599;
    public static final int SECTION_CUSTOM  = 635;

    /**
     * The JSON key myEvents carries an int. Only 1 reads as true, and setMyEvent writes 1 or 0.
     */
    @SerializedName("myEvents")
    private int isMyEvent;

    /**
     * Tab ids from the JSON tabs array, stored as RealmInt wrappers.
     */
    @SerializedName("tabs")
    private RealmList<RealmInt> tabs;

    //Methods
    public RealmList<RealmInt> getTabs() { return tabs; }

    public boolean isMyEvent() { return isMyEvent == 1; }
    public void setMyEvent(boolean isMyEvent) { this.isMyEvent = isMyEvent ? 1 : 0; }


    /**
     * Bundle keys written by getSection and read back by whoever receives the extras.
     */
    public static final String EXTRA_SECTION_ID = "SECTION_ID";
    public static final String EXTRA_SECTION_TITLE = "SECTION_TITLE";
    public static final String EXTRA_BUTTON_TITLE = "BUTTON_TITLE";
    public static final String EXTRA_PAGE = "SECTION_PAGE";

    /**
     * Filled through an anonymous subclass initializer. When a key is smaller than the last one
     * added, append falls back to a sorted insert, so out-of-order entries such as
     * SECTION_MY_PROGRAM (520) before SECTION_SURVEYS (289) still end up sorted. get returns 0 for
     * an id with no entry, for example SECTION_QUESTIONNARIES.
     */
    public static final SparseIntArray sections = new SparseIntArray() {{
        append(SECTION_CONTACTS, R.id.id_drawer_item_contacts);
        append(SECTION_PARTNERS, R.id.id_drawer_item_partners);
        append(SECTION_PROGRAM, R.id.id_drawer_item_program);
        append(SECTION_MY_PROGRAM, R.id.id_drawer_item_my_program);
        append(SECTION_SURVEYS, R.id.id_drawer_item_interview);
        append(SECTION_ADS, R.id.id_drawer_item_adverts);
        append(SECTION_SPEAKERS, R.id.id_drawer_item_speakers);
        append(SECTION_USERS, R.id.id_drawer_item_attendees);
        append(SECTION_REFERENCES, R.id.id_drawer_item_reference);
        append(SECTION_MAP, R.id.id_drawer_item_map);
        append(SECTION_SALE, R.id.id_drawer_item_sales);
        append(SECTION_QUEST, R.id.id_drawer_item_quest);
        append(SECTION_CONSULTATION, R.id.id_drawer_item_consultations);
        append(SECTION_CHAT, R.id.id_drawer_item_chat);
        append(SECTION_SELFIE, R.id.id_drawer_item_selfie);
        append(SECTION_TWITTER, R.id.id_drawer_item_twitter);
        append(SECTION_VENDORS, R.id.id_drawer_item_vendors);
        append(SECTION_CUSTOM, R.id.id_drawer_item_customs);
    }};

    /**
     * Any id without a case falls through to drawer_contacts, so a caller always gets a real
     * string resource. This covers SECTION_CUSTOM (635) and unknown ids as well as
     * SECTION_CONTACTS.
     */
    public static int getSectionNameStringResId(int sectionId) {
        switch (sectionId) {
            case SECTION_CONTACTS:
                return R.string.drawer_contacts;
            case SECTION_QUESTIONNARIES:
                return R.string.interview_tabs_questionnaires_title;
            case SECTION_MY_PROGRAM:
                return R.string.drawer_my_program;
            case SECTION_PROGRAM:
                return R.string.drawer_program;
            case SECTION_USERS:
                return R.string.drawer_attendees;
            case SECTION_SURVEYS:
                return R.string.drawer_surveys;
            case SECTION_MAP:
                return R.string.drawer_map;
            case SECTION_REFERENCES:
                return R.string.drawer_references;
            case SECTION_SPEAKERS:
                return R.string.drawer_speakers;
            case SECTION_ADS:
                return R.string.drawer_ads;
            case SECTION_PARTNERS:
                return R.string.drawer_partners;
            case SECTION_SALE:
                return R.string.drawer_sales;
            case SECTION_QUEST:
                return R.string.drawer_quest;
            case SECTION_CONSULTATION:
                return R.string.drawer_consultations;
            case SECTION_CHAT:
                return R.string.drawer_chat;
            case SECTION_TWITTER:
                return R.string.drawer_twitter;
            case SECTION_SELFIE:
                return R.string.drawer_selfie;
            case SECTION_VENDORS:
                return R.string.drawer_vendors;
        }
        return R.string.drawer_contacts;
    }

    /**
     * Fills EXTRA_SECTION_ID and EXTRA_SECTION_TITLE from a fixed pair, then chooses the page and
     * the button title from sectionId.
     */
    public static Bundle getSection(int sectionId, Context context) {
        Bundle args = new Bundle();
        Pair<Integer, Integer> section = new Pair<>(7, R.string.drawer_contacts);
        if (section == null) return null;
        args.putInt(EXTRA_SECTION_ID, section.first);
        args.putInt(EXTRA_SECTION_TITLE, section.second);
        // Only the two interview sections set EXTRA_PAGE: questionnaires open page 0 and surveys
        // open page 1. For example, sectionId 289 gives page 1 with interview_tabs_surveys_title,
        // while any other id leaves EXTRA_PAGE unset.
        if (sectionId == SECTION_QUESTIONNARIES) {
            args.putInt(EXTRA_PAGE, 0);
            args.putInt(EXTRA_BUTTON_TITLE, R.string.interview_tabs_questionnaires_title);
        } else if (sectionId == SECTION_SURVEYS) {
            args.putInt(EXTRA_PAGE, 1);
            args.putInt(EXTRA_BUTTON_TITLE, R.string.interview_tabs_surveys_title);
        } else {
            // Every other section reuses the section title already put into args as its button
            // title.
            args.putInt(EXTRA_BUTTON_TITLE, args.getInt(EXTRA_SECTION_TITLE));
        }
        return args;
    }
}
