package io.realm;

/**
 * Accessor pairs for a speech reminder of one user; all fields are primitive ints.
 */
public interface ReminderRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$speechId();
    public void realmSet$speechId(int value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public int realmGet$time();
    public void realmSet$time(int value);
}
