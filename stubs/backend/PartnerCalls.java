/*
 * Stand-in backend (see Backend): the event's partners and the statistics of their pages. A seed
 * partner row is a group header ("isGroup": 1) or a partner of a group ("groupId", 0 for none);
 * the app gets the partners without a group first, then each group followed by its partners, with
 * the logo as a full address. Opening a partner's page and opening its place on the map are
 * counted on the partner ("views", "mapViews").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class PartnerCalls {

    static void register(Backend backend) {
        backend.on("loadPartners", request -> {
            int eventId = request.optIntParam("eventId", 0);
            JsonArray partners = new JsonArray();
            addMembers(backend, partners, eventId, 0);
            for (JsonElement row : backend.table("partners")) {
                JsonObject group = row.getAsJsonObject();
                if (group.get("eventId").getAsInt() == eventId && isGroup(group)) {
                    partners.add(forApp(backend, group));
                    addMembers(backend, partners, eventId, group.get("id").getAsInt());
                }
            }
            JsonObject data = new JsonObject();
            data.add("partners", partners);
            return data;
        });
        backend.on("viewPartner", request -> count(backend, request, "views"));
        backend.on("viewPartnerMap", request -> count(backend, request, "mapViews"));
    }

    static boolean isGroup(JsonObject partner) {
        return partner.has("isGroup") && partner.get("isGroup").getAsInt() == 1;
    }

    private static void addMembers(Backend backend, JsonArray partners, int eventId, int groupId) {
        for (JsonElement row : backend.table("partners")) {
            JsonObject partner = row.getAsJsonObject();
            if (partner.get("eventId").getAsInt() == eventId && !isGroup(partner)
                    && partner.get("groupId").getAsInt() == groupId) {
                partners.add(forApp(backend, partner));
            }
        }
    }

    /** The partner as the app reads it: without its event, group and counters. */
    private static JsonObject forApp(Backend backend, JsonObject partner) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", partner.get("id").getAsInt());
        answer.addProperty("name", partner.get("name").getAsString());
        answer.addProperty("isGroup", isGroup(partner) ? 1 : 0);
        for (String field : new String[]{"description", "phone", "email", "site"}) {
            answer.addProperty(field, partner.has(field) ? partner.get(field).getAsString() : "");
        }
        String logo = partner.has("logo") ? partner.get("logo").getAsString() : "";
        answer.addProperty("logo", logo.isEmpty() ? "" : backend.getHost() + logo);
        return answer;
    }

    private static Object count(Backend backend, Request request, String counter) {
        JsonObject partner = backend.find("partners", "id", request.intParam("partnerId"));
        if (partner == null || isGroup(partner)) {
            throw new Backend.ApiException(Backend.ERROR_PARAMS, "No such partner");
        }
        partner.addProperty(counter, partner.has(counter) ? partner.get(counter).getAsInt() + 1 : 1);
        return null;
    }
}
