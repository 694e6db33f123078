/*
 * Stand-in backend (see Backend): the event's maps. A seed map keeps the plan's size in pixels
 * ("width", "height") and its stands ("records": a rectangle on the plan, a stand number, and the
 * partner that stands there, or a name for a stand without a partner). The plan picture that the
 * map names ("image") is drawn from the stands when the stand-in starts; a partner's stand takes
 * the partner's name.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

class MapCalls {

    static void register(Backend backend) {
        for (JsonElement row : backend.table("maps")) {
            JsonObject map = row.getAsJsonObject();
            backend.files.put(map.get("image").getAsString(), plan(map));
        }

        backend.on("loadMaps", request -> {
            int eventId = request.optIntParam("eventId", 0);
            JsonArray maps = new JsonArray();
            for (JsonElement row : backend.table("maps")) {
                JsonObject map = row.getAsJsonObject();
                if (map.get("eventId").getAsInt() == eventId) {
                    maps.add(forApp(backend, map));
                }
            }
            JsonObject data = new JsonObject();
            data.add("maps", maps);
            return data;
        });
    }

    /** The map as the app reads it: the plan's path and the stands with their names. */
    private static JsonObject forApp(Backend backend, JsonObject map) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", map.get("id").getAsInt());
        answer.addProperty("name", map.get("name").getAsString());
        answer.addProperty("image", map.get("image").getAsString());
        answer.addProperty("placeId", map.get("placeId").getAsInt());
        JsonArray records = new JsonArray();
        for (JsonElement row : map.getAsJsonArray("records")) {
            JsonObject record = row.getAsJsonObject().deepCopy();
            int partnerId = record.get("partnerId").getAsInt();
            JsonObject partner = partnerId > 0 ? backend.find("partners", "id", partnerId) : null;
            if (partner != null) {
                record.addProperty("name", partner.get("name").getAsString());
            }
            records.add(record);
        }
        answer.add("records", records);
        return answer;
    }

    /** A PNG of the plan: the floor, and each stand as a framed rectangle (partners' in blue). */
    private static byte[] plan(JsonObject map) {
        BufferedImage image = new BufferedImage(map.get("width").getAsInt(), map.get("height").getAsInt(),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xF2F2F2));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (JsonElement row : map.getAsJsonArray("records")) {
            JsonObject record = row.getAsJsonObject();
            int x = record.get("x").getAsInt();
            int y = record.get("y").getAsInt();
            int width = record.get("width").getAsInt();
            int height = record.get("height").getAsInt();
            graphics.setColor(record.get("partnerId").getAsInt() > 0 ? new Color(0xBBDEFB) : new Color(0xFFF3C4));
            graphics.fillRect(x, y, width, height);
            graphics.setColor(new Color(0x607D8B));
            graphics.drawRect(x, y, width - 1, height - 1);
        }
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
