package io.realm;

/**
 * Accessor pairs for a user's additional profile field; isRequired is @Ignore and has none.
 */
public interface AdditionalFieldRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$maxLength();
    public void realmSet$maxLength(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$value();
    public void realmSet$value(String value);
}
