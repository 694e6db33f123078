/*
 * Declares the accessor contract for a stored attendee record. There is one realmGet$ and one
 * realmSet$ method per field, and each pair shares a type. Fields are plain ints and strings with
 * no links to other records, so callers read and write each value on its own.
 */
package io.realm;

public interface AttendeeRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$nameLowerCase();
    public void realmSet$nameLowerCase(String value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public String realmGet$company();
    public void realmSet$company(String value);
    public String realmGet$companyLowerCase();
    public void realmSet$companyLowerCase(String value);
    public String realmGet$jobTitle();
    public void realmSet$jobTitle(String value);
    public String realmGet$jobTitleLowerCase();
    public void realmSet$jobTitleLowerCase(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$skype();
    public void realmSet$skype(String value);
    /**
     * The online flag is an int rather than a boolean, so any int value can be stored in it.
     */
    public int realmGet$isOnline();
    public void realmSet$isOnline(int value);
    /**
     * Ties the attendee to an event by its numeric id, not by a link to an event record.
     */
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
    public String realmGet$socFacebook();
    public void realmSet$socFacebook(String value);
    public String realmGet$socTwitter();
    public void realmSet$socTwitter(String value);
    public String realmGet$socGoogle();
    public void realmSet$socGoogle(String value);
    public String realmGet$socVkontakte();
    public void realmSet$socVkontakte(String value);
}
