/*
 * Reads a JSON int array element by element, wrapping each number in a new RealmInt, and writes a
 * list back as a flat array of their values; for example, [3, 7] reads into two RealmInt items and
 * writes back as [3, 7].
 */
package pro.zensatro.zensatro.api.serializers;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;

import java.io.IOException;

import pro.zensatro.zensatro.support.realm.RealmInt;

/**
 * Turns a JSON array of ints into a RealmList of RealmInt, which Realm can store.
 */
public class RealmIntTypeAdapter extends TypeAdapter<RealmList<RealmInt>> {

    @Override
    public void write(JsonWriter out, RealmList<RealmInt> value) throws IOException {
        out.beginArray();
        for (RealmInt item : value) {
            out.value(item.getValue());
        }
        out.endArray();
    }

    @Override
    public RealmList<RealmInt> read(JsonReader in) throws IOException {
        // A JSON null has to be consumed with nextNull before returning null, otherwise the reader
        // would stay on that token.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        RealmList<RealmInt> list = new RealmList<>();
        in.beginArray();
        while (in.hasNext()) {
            RealmInt item = new RealmInt();
            item.setValue(in.nextInt());
            list.add(item);
        }
        in.endArray();
        return list;
    }
}
