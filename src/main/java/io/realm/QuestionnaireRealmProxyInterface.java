/*
 * Declares int id, int event id and string name accessors for a stored questionnaire record.
 */
package io.realm;

public interface QuestionnaireRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
