/*
 * Collects query parameters for API calls into a string map through a builder. Each with... method
 * adds zero or one key, taking the value from the language, session, access or configuration
 * managers, from Hawk storage or from the argument. build returns the map itself, and
 * buildIntoQuery joins it into a URL-encoded key=value string. A later call overwrites an earlier
 * value under the same key.
 */
package pro.zensatro.zensatro.api;

import com.orhanobut.hawk.Hawk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import pro.zensatro.zensatro.BuildConfig;
import pro.zensatro.zensatro.config.Constants;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.managers.ConfigurationManager;
import pro.zensatro.zensatro.managers.LanguageManager;
import pro.zensatro.zensatro.models.content.users.UserSession;
import pro.zensatro.zensatro.repository.RepositoryProvider;

public final class ApiMap extends HashMap<String, String> {

    private static final String PARAM_LANG = "l";
    private static final String PARAM_SESSION = "sessionId";
    private static final String PARAM_EVENT_ID = "eventId";
    private static final String PARAM_BRENDING_ORG_ID = "brendingOrgId";
    private static final String PARAM_BRENDING_EVENT_ID = "brendingEventId";

    private ApiMap() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every Java platform must support UTF-8, so this branch is not reached; it turns the checked
     * exception into an unchecked one.
     */
    private static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * Keys and values are each encoded and then joined with "&", so {l=en, eventId=5} gives
     * l=en&eventId=5. The order follows HashMap iteration and is not fixed.
     */
    private static String urlEncodeUTF8(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(String.format("%s=%s", urlEncodeUTF8(entry.getKey().toString()), urlEncodeUTF8(entry.getValue().toString())));
        }
        return sb.toString();
    }

    public static class Builder {

        private ApiMap apiMap = new ApiMap();

        private Builder() {
        }

        public Builder withLang() {
            final String langCode = LanguageManager.getInstance().getLangCode();
            apiMap.put(PARAM_LANG, langCode);
            return this;
        }

        /**
         * If there is no current session, nothing is added and the request goes out without
         * sessionId.
         */
        public Builder withSession() {
            final UserSession session = RepositoryProvider.provideUserRepository().getCurrentUserSession(null);
            if (session != null) {
                apiMap.put(PARAM_SESSION, session.getSessionId());
            }
            return this;
        }

        /**
         * An eventId of 0 sends brendingOrgId=0 instead of an eventId; for example, 42 gives
         * eventId=42.
         */
        public Builder withEventId(int eventId) {
            if(eventId == 0){
                apiMap.put(PARAM_BRENDING_ORG_ID, String.valueOf(0));
            }else {
                apiMap.put(PARAM_EVENT_ID, String.valueOf(eventId));
            }
            return this;
        }

        /**
         * Unlike withEventId(int), this always writes eventId, even when the current id is 0.
         */
        public Builder withEventId() {
            final int eventId = AccessManager.getInstance().getCurrentEventId();
            apiMap.put(PARAM_EVENT_ID, String.valueOf(eventId));
            return this;
        }

        public Builder withBrendingEventId() {
            if (ConfigurationManager.getInstance().isBrending()) {
                // A stored id of 0 or below, including the default used when nothing is stored,
                // adds nothing.
                final int brendingEventId = Hawk.get(Constants.STORE_BRENDING_EVENT_ID, 0);
                if (brendingEventId > 0) {
                    apiMap.put(PARAM_BRENDING_EVENT_ID, String.valueOf(brendingEventId));
                }
            }
            return this;
        }

        /**
         * Follows the same 0 rule as withEventId(int), but a nonzero id goes under
         * brendingEventId.
         */
        public Builder withCurrentEventId(int eventId) {
            if(eventId == 0){
                apiMap.put(PARAM_BRENDING_ORG_ID, String.valueOf(0));
            }else {
                apiMap.put(PARAM_BRENDING_EVENT_ID, String.valueOf(eventId));
            }
            return this;
        }

        public Builder withBrendingData() {
            final ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            if (configurationManager.isBrending()) {
                // Org branding sends the build-time org id. Event branding delegates to
                // withBrendingEventId, which repeats the isBrending check and returns this same
                // builder.
                if (configurationManager.isBrendingForOrg()) {
                    apiMap.put(PARAM_BRENDING_ORG_ID, String.valueOf(BuildConfig.BRENDING_ORG_ID));
                } else {
                    return withBrendingEventId();
                }
            }
            return this;
        }

        public Builder withBrendingOrgId() {
            // Unlike withBrendingData, this checks only isBrendingForOrg and not isBrending.
            if (ConfigurationManager.getInstance().isBrendingForOrg()) {
                apiMap.put(PARAM_BRENDING_ORG_ID, String.valueOf(BuildConfig.BRENDING_ORG_ID));
            }
            return this;
        }

        /**
         * Returns the builder's own map, not a copy, so further with... calls on the same builder
         * also change a map that was already built.
         */
        public ApiMap build() {
            return apiMap;
        }

        public String buildIntoQuery() {
            return urlEncodeUTF8(apiMap);
        }
    }
}
