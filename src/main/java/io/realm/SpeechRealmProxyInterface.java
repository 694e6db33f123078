/*
 * Declares get/set accessor pairs for a stored speech record. Unlike the other records, it holds
 * Date values for start and end. It also holds RealmList links to Speaker and SpeechAttachment
 * records. Parent speech, section, place, hall and event are referenced by int ids.
 */
package io.realm;

import java.util.Date;

import pro.zensatro.zensatro.models.content.speech.SpeechAttachment;
import pro.zensatro.zensatro.models.content.users.Speaker;

public interface SpeechRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    /**
     * A parent speech is referenced by its int id rather than by a link.
     */
    public int realmGet$parentSpeechId();
    public void realmSet$parentSpeechId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$nameLowerCase();
    public void realmSet$nameLowerCase(String value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    public Date realmGet$startDate();
    public void realmSet$startDate(Date value);
    public Date realmGet$endDate();
    public void realmSet$endDate(Date value);
    public String realmGet$averageRating();
    public void realmSet$averageRating(String value);
    public int realmGet$yourRating();
    public void realmSet$yourRating(int value);
    public int realmGet$sectionId();
    public void realmSet$sectionId(int value);
    public int realmGet$placeId();
    public void realmSet$placeId(int value);
    public int realmGet$hallId();
    public void realmSet$hallId(int value);
    /**
     * Speakers are a RealmList of Speaker records, so one speech can link to several speakers.
     */
    public RealmList<Speaker> realmGet$speakers();
    public void realmSet$speakers(RealmList<Speaker> value);
    public RealmList<SpeechAttachment> realmGet$files();
    public void realmSet$files(RealmList<SpeechAttachment> value);
    public int realmGet$eventId();
    public void realmSet$eventId(int value);
}
