package io.realm;

/**
 * Accessor pairs for a hall; placeId names the place the hall belongs to.
 */
public interface HallRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$placeId();
    public void realmSet$placeId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
}
