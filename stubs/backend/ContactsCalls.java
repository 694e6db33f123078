/*
 * Stand-in backend (see Backend): whether the event has filled in its contacts page and its custom
 * section. A seed page ("eventPages") names its event, its section ("contacts" or "custom") and
 * its HTML; a page with HTML counts as set, and is served as the section's web page.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ContactsCalls {

    static void register(Backend backend) {
        backend.on("isContactsSet", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("isContactsSet", page(backend, request.intParam("eventId"), "contacts") != null);
            return data;
        });
        backend.on("isCustomSectionSet", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("isCustomSectionSet", page(backend, request.intParam("eventId"), "custom") != null);
            return data;
        });
        backend.on("getContacts", request -> webPage(backend, request, "contacts"));
        backend.on("getCustomSection", request -> webPage(backend, request, "custom"));
    }

    private static Backend.Page webPage(Backend backend, Request request, String section) {
        String html = page(backend, request.intParam("eventId"), section);
        if (html == null) {
            throw new Backend.ApiException(Backend.ERROR_PARAMS, "The event has no such page");
        }
        return new Backend.Page(html);
    }

    /** The HTML of the event's page of that section, or null when it has none. */
    static String page(Backend backend, int eventId, String section) {
        for (JsonElement row : backend.table("eventPages")) {
            JsonObject page = row.getAsJsonObject();
            if (page.get("eventId").getAsInt() == eventId && page.get("section").getAsString().equals(section)
                    && !page.get("html").getAsString().isEmpty()) {
                return page.get("html").getAsString();
            }
        }
        return null;
    }
}
