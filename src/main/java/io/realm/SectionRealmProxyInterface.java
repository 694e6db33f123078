package io.realm;

/**
 * Accessor pairs for a program section of an event.
 */
public interface SectionRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
}
