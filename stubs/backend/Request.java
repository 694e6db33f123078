/*
 * Stand-in backend (see Backend): one call's parameters and the user that its session names.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

class Request {

    private final Backend backend;
    final Map<String, String> params;
    final String contentType;
    final byte[] body;

    Request(Backend backend, Map<String, String> params, String contentType, byte[] body) {
        this.backend = backend;
        this.params = params;
        this.contentType = contentType;
        this.body = body;
    }

    String param(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new Backend.ApiException(Backend.ERROR_PARAMS, "Parameter " + name + " is required");
        }
        return value;
    }

    String optParam(String name) {
        return params.get(name);
    }

    int intParam(String name) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            throw new Backend.ApiException(Backend.ERROR_PARAMS, "Parameter " + name + " must be a number");
        }
    }

    int optIntParam(String name, int fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : intParam(name);
    }

    /** The signed-in user's id, or 0 without a valid session. */
    int userId() {
        String sessionId = params.get("sessionId");
        Integer userId = sessionId == null ? null : backend.sessions.get(sessionId);
        return userId == null ? 0 : userId;
    }

    JsonObject requireUser() {
        JsonObject user = backend.find("users", "id", userId());
        if (user == null) {
            throw new Backend.ApiException(Backend.ERROR_SESSION, "Sign in first");
        }
        return user;
    }
}
