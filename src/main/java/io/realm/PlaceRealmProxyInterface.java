package io.realm;

/**
 * Accessor pairs for a place; name and nameShort come from the server, eventId is set locally.
 */
public interface PlaceRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$nameShort();
    public void realmSet$nameShort(String value);
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
}
