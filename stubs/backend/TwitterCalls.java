/*
 * Stand-in backend (see Backend): the event's tweets, newest first, from the seed (Twitter itself
 * is not asked). Photos are paths on this stand-in, given to the app as full URLs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class TwitterCalls {

    static void register(Backend backend) {
        backend.on("getTweets", request -> {
            int eventId = request.intParam("eventId");
            List<JsonObject> tweets = new ArrayList<>();
            for (JsonElement row : backend.table("tweets")) {
                JsonObject tweet = row.getAsJsonObject();
                if (tweet.get("eventId").getAsInt() == eventId) {
                    JsonObject answer = tweet.deepCopy();
                    answer.remove("eventId");
                    JsonArray photos = new JsonArray();
                    for (JsonElement photo : tweet.getAsJsonArray("photos")) {
                        photos.add(backend.getHost() + photo.getAsString());
                    }
                    answer.add("photos", photos);
                    tweets.add(answer);
                }
            }
            tweets.sort(Comparator.comparing((JsonObject tweet) -> tweet.get("date").getAsString()).reversed());
            JsonArray list = new JsonArray();
            tweets.forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("tweets", list);
            return data;
        });
    }
}
