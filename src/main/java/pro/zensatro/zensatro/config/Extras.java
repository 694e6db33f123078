/*
 * Builds every string key by prefixing a short name through createExtra and groups the keys under
 * nested static classes, so callers write Extras.ExtrasChat.EXTRA_CHATMATE_ID and the like. Each
 * nested class computes its constants when it is first loaded, by calling the outer private static
 * method, which nested classes are allowed to reach. Keys are compared by their full string, so
 * two constants built from the same name are the same key wherever they are declared.
 */
package pro.zensatro.zensatro.config;

public final class Extras {

    /**
     * The private constructor means no code outside this class can create an instance.
     */
    private Extras() {
    }

    public static final String EXTRA_ONLY_FAVORITE = createExtra("ONLY_FAVORITE");
    public static final String EXTRA_BANNER_SECTION = createExtra("BANNER_SECTION");
    public static final String EXTRA_TITLE = createExtra("TITLE");
    public static final String EXTRA_URL = createExtra("URL");

    /**
     * This runs during static field initialization, before any key can be read. A null name would
     * produce the prefix followed by "null".
     */
    private static String createExtra(String name) {
        // Every key gets this prefix, for example createExtra("URL") gives
        // "pro.zensatro.interforum.extra.URL". Changing the prefix changes every key at once.
        return "pro.zensatro.interforum.extra." + name;
    }

    public static final class ExtrasVendors {

        /**
         * EXTRA_INVITE_ID is a different string from ExtrasPush.EXTRA_PUSH_INVITE_ID, so a value
         * stored under one is not found under the other.
         */
        public static final String EXTRA_ACCEPTED = createExtra("ACCEPTED");
        public static final String EXTRA_INVITE_ID = createExtra("INVITE_ID");
    }

    public static final class ExtrasTwitter {

        public static final String EXTRA_TWEET = createExtra("TWEET");
    }

    public static final class ExtrasMap {

        public static final String EXTRA_MAP_ID = createExtra("MAP_ID");
    }

    public static final class ExtrasReferences {

        public static final String EXTRA_REFERENCE_ID = createExtra("REFERENCE_ID");
        public static final String EXTRA_REFERENCE_TITLE = createExtra("REFERENCE_TITLE");
    }

    public static final class ExtrasQuest {

        /**
         * ExtrasQuest.EXTRA_QUESTION_ID and ExtrasConsultation.EXTRA_QUESTION_ID both come from
         * "QUESTION_ID". They are equal strings, so a value stored under one is read back under
         * the other.
         */
        public static final String EXTRA_QUESTION_ID = createExtra("QUESTION_ID");
        public static final String EXTRA_DIALOG_TYPE = createExtra("DIALOG_TYPE");
    }

    public static final class ExtrasInterview {
        public static final String EXTRA_QUESTIONNAIRE_ID = createExtra("QUESTIONNAIRE_ID");
        public static final String EXTRA_SURVEY_ID = createExtra("SURVEY_ID");
    }

    public static final class ExtrasConsultation {

        public static final String EXTRA_QUESTION_ID = createExtra("QUESTION_ID");
    }

    public static final class ExtrasSpeechReminder {

        /**
         * This is equal to ExtrasSpeech.EXTRA_SPEECH_ID, since both are built from "SPEECH_ID".
         */
        public static final String EXTRA_SPEECH_ID = createExtra("SPEECH_ID");
        public static final String EXTRA_SPEECH_NAME = createExtra("SPEECH_NAME");
        public static final String EXTRA_USER_ID = createExtra("USER_ID");
        public static final String EXTRA_TIME = createExtra("TIME");
    }

    public static final class ExtrasPush {

        /**
         * The PUSH_ part of each name keeps these keys apart from plain keys such as
         * ExtrasEvent.EXTRA_EVENT_ID: "PUSH_EVENT_ID" and "EVENT_ID" give different strings.
         */
        public static final String EXTRA_PUSH_TYPE = createExtra("PUSH_TYPE");
        public static final String EXTRA_PUSH_SPEECH_ID = createExtra("PUSH_SPEECH_ID");
        public static final String EXTRA_PUSH_EVENT_ID = createExtra("PUSH_EVENT_ID");
        public static final String EXTRA_PUSH_ADVERT_ID = createExtra("PUSH_ADVERT_ID");
        public static final String EXTRA_PUSH_CHATMATE_ID = createExtra("PUSH_CHATMATE_ID");
        public static final String EXTRA_PUSH_CONSULTATION_ID = createExtra("PUSH_CONSULTATION_ID");
        public static final String EXTRA_PUSH_INVITE_ID = createExtra("PUSH_INVITE_ID");
    }

    public static final class ExtrasPartner {

        public static final String EXTRA_PARTNER_ID = createExtra("PARTNER_ID");
        /**
         * This is the same string as ExtrasSpeech.EXTRA_PLACE_ID, since both use "PLACE_ID".
         */
        public static final String EXTRA_PLACE_ID = createExtra("PLACE_ID");
    }

    public static final class ExtrasChat {

        public static final String EXTRA_CHATMATE_ID = createExtra("CHATMATE_ID");
        public static final String EXTRA_CHAT_TITLE = createExtra("CHAT_TITLE");
    }

    public static final class ExtrasAdvert {

        public static final String EXTRA_ADVERT_ID = createExtra("ADVERT_ID");
    }

    public static final class ExtrasSpeaker {

        public static final String EXTRA_SPEAKER_ID = createExtra("SPEAKER_ID");
    }

    public static final class ExtrasAttendee {

        public static final String EXTRA_ATTENDEE_ID = createExtra("ATTENDEE_ID");
        public static final String EXTRA_EXCEPT_MINE = createExtra("EXCEPT_MINE");
    }

    public static final class ExtrasSpeech {

        public static final String EXTRA_SPEECH_ID = createExtra("SPEECH_ID");
        public static final String EXTRA_SPEECH_DATE = createExtra("SPEECH_DATE");
        public static final String EXTRA_SECTION_ID = createExtra("SECTION_ID");
        public static final String EXTRA_PLACE_ID = createExtra("PLACE_ID");
        public static final String EXTRA_ONLY_NOW = createExtra("ONLY_NOW");
    }

    public static final class ExtrasEvent {

        public static final String EXTRA_EVENTS_PERIOD = createExtra("EVENTS_PERIOD");
        public static final String EXTRA_CITY_FILTER = createExtra("CITY_FILTER");
        public static final String EXTRA_DATE_FILTER = createExtra("DATE_FILTER");
        public static final String EXTRA_ONLY_SCHEDULE = createExtra("ONLY_SCHEDULE");
        public static final String EXTRA_EVENT_ID = createExtra("EVENT_ID");
    }

    public static final class ExtrasAuth {
        public static final String EXTRA_EMAIL = createExtra("EMAIL");
    }
}
