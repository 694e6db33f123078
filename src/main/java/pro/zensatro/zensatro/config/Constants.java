/*
 * Shared fixed values: a policy page URL, timing values and keys for stored app values.
 */
package pro.zensatro.zensatro.config;

public class Constants {

    //URLs
    public static final String SOCIAL_PDN_URL = "https://policy.example/custom/html/policy_pdn.html";

    //Other
    public static final int SEARCH_DELAY = 200;
    public static final int SEARCH_PLACEHOLDER_DURATION = 150;
    /**
     * Values written as n * 1000 evaluate to 10000 and 2000, while SURVEY_UPDATE_PERIOD_SEC is a
     * bare 20 and is not scaled.
     */
    public static final int BANNER_DELAY = 10 * 1000;
    public static final int DELAY_FOR_CLOSE = 2 * 1000;
    public static final int SURVEY_UPDATE_PERIOD_SEC = 20;
    public static final int QUESTIONNAIRE_DELAY_UPDATING = 10 * 1000;
    public static final int QUEST_DELAY_UPDATING = 10 * 1000;

    //App store values
    public static final String STORE_APP_VERSION = "APP_VERSION";
    public static final String STORE_SELFIE_IMAGE_URL = "SELFIE_IMAGE_URL";
    public static final String STORE_BRENDING_EVENT_ID = "BRENDING_EVENT_ID";
}
