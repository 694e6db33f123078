/*
 * Holds one process-wide instance of each repository interface in static fields and hands it out
 * through static provide methods, serving as a hand-written service locator. initialize creates
 * default implementations up front and is annotated for the main thread. Each provide method also
 * creates its default implementation on first call when the field is still null, so callers get an
 * instance whether or not initialize ran. The reminder and push code reach their repositories only
 * through these methods.
 */
package pro.zensatro.zensatro.repository;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import pro.zensatro.zensatro.repository.implementations.DefaultAdvertRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultAttendeeRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultChatRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultConsultationRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultContactsRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultCustomSectionRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultEventRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultInterviewRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultMapRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultPartnerRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultQuestRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultReferenceRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultSaleRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultSpeakerRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultSpeechRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultTwitterRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultUserRepository;
import pro.zensatro.zensatro.repository.implementations.DefaultVendorRepository;
import pro.zensatro.zensatro.repository.interfaces.AdvertRepository;
import pro.zensatro.zensatro.repository.interfaces.AttendeeRepository;
import pro.zensatro.zensatro.repository.interfaces.ChatRepository;
import pro.zensatro.zensatro.repository.interfaces.ConsultationRepository;
import pro.zensatro.zensatro.repository.interfaces.ContactsRepository;
import pro.zensatro.zensatro.repository.interfaces.CustomSectionRepository;
import pro.zensatro.zensatro.repository.interfaces.EventRepository;
import pro.zensatro.zensatro.repository.interfaces.InterviewRepository;
import pro.zensatro.zensatro.repository.interfaces.MapRepository;
import pro.zensatro.zensatro.repository.interfaces.PartnerRepository;
import pro.zensatro.zensatro.repository.interfaces.QuestRepository;
import pro.zensatro.zensatro.repository.interfaces.ReferenceRepository;
import pro.zensatro.zensatro.repository.interfaces.SaleRepository;
import pro.zensatro.zensatro.repository.interfaces.SpeakerRepository;
import pro.zensatro.zensatro.repository.interfaces.SpeechRepository;
import pro.zensatro.zensatro.repository.interfaces.TwitterRepository;
import pro.zensatro.zensatro.repository.interfaces.UserRepository;
import pro.zensatro.zensatro.repository.interfaces.VendorRepository;

public class RepositoryProvider {
    /**
     * Static caches, null until initialize or the matching provide method fills them; each holds
     * the single shared instance for its interface.
     */
    private static EventRepository eventRepository;
    private static SpeechRepository speechRepository;
    private static UserRepository userRepository;
    private static AttendeeRepository attendeeRepository;
    private static AdvertRepository advertRepository;
    private static ContactsRepository contactsRepository;
    private static PartnerRepository partnerRepository;
    private static InterviewRepository interviewRepository;
    private static SpeakerRepository speakerRepository;
    private static SaleRepository saleRepository;
    private static ConsultationRepository consultationRepository;
    private static ReferenceRepository referenceRepository;
    private static MapRepository mapRepository;
    private static QuestRepository questRepository;
    private static ChatRepository chatRepository;
    private static TwitterRepository twitterRepository;
    private static VendorRepository vendorRepository;
    private static CustomSectionRepository customSectionRepository;

    /**
     * Private constructor, since the class is used only through its static members.
     */
    private RepositoryProvider() {
    }

    /**
     * Assigns fresh instances unconditionally. Calling it again, or after a provide method has
     * run, replaces the cached repositories, while code that kept an earlier reference still holds
     * the old object.
     */
    @MainThread
    public static void initialize() {
        eventRepository = new DefaultEventRepository();
        userRepository = new DefaultUserRepository();
        speechRepository = new DefaultSpeechRepository();
        attendeeRepository = new DefaultAttendeeRepository();
        advertRepository = new DefaultAdvertRepository();
        contactsRepository = new DefaultContactsRepository();
        partnerRepository = new DefaultPartnerRepository();
        interviewRepository = new DefaultInterviewRepository();
        speakerRepository = new DefaultSpeakerRepository();
        saleRepository = new DefaultSaleRepository();
        referenceRepository = new DefaultReferenceRepository();
        mapRepository = new DefaultMapRepository();
        questRepository = new DefaultQuestRepository();
        chatRepository = new DefaultChatRepository();
        twitterRepository = new DefaultTwitterRepository();
        vendorRepository = new DefaultVendorRepository();
        customSectionRepository = new DefaultCustomSectionRepository();
    }

    @NonNull
    public static EventRepository provideEventRepository() {
        // Lazy fallback: if initialize has not run, the first call builds the default
        // implementation and later calls return that same object.
        if (eventRepository == null) {
            eventRepository = new DefaultEventRepository();
        }
        return eventRepository;
    }

    @NonNull
    public static SpeechRepository provideSpeechRepository() {
        // ReminderHelper.cancelNotification reaches this getter, both directly and when
        // ReminderReceiver clears a fired reminder, so both share the instance cached here.
        if (speechRepository == null) {
            speechRepository = new DefaultSpeechRepository();
        }
        return speechRepository;
    }

    @NonNull
    public static UserRepository provideUserRepository() {
        // RegistrationIntentService calls this from its background worker thread, so this getter
        // is not confined to the main thread that initialize is annotated for.
        if (userRepository == null) {
            userRepository = new DefaultUserRepository();
        }
        return userRepository;
    }

    @NonNull
    public static AttendeeRepository provideAttendeeRepository() {
        if (attendeeRepository == null) {
            attendeeRepository = new DefaultAttendeeRepository();
        }
        return attendeeRepository;
    }

    @NonNull
    public static AdvertRepository provideAdvertRepository() {
        if (advertRepository == null) {
            advertRepository = new DefaultAdvertRepository();
        }
        return advertRepository;
    }

    @NonNull
    public static QuestRepository provideQuestRepository() {
        if (questRepository == null) {
            questRepository = new DefaultQuestRepository();
        }
        return questRepository;
    }

    @NonNull
    public static ContactsRepository provideContactsRepository() {
        if (contactsRepository == null) {
            contactsRepository = new DefaultContactsRepository();
        }
        return contactsRepository;
    }

    @NonNull
    public static CustomSectionRepository provideCustomSectionRepository() {
        if (customSectionRepository == null) {
            customSectionRepository = new DefaultCustomSectionRepository();
        }
        return customSectionRepository;
    }

    @NonNull
    public static PartnerRepository providePartnerRepository() {
        if (partnerRepository == null) {
            partnerRepository = new DefaultPartnerRepository();
        }
        return partnerRepository;
    }

    @NonNull
    public static InterviewRepository provideInterviewRepository() {
        if (interviewRepository == null) {
            interviewRepository = new DefaultInterviewRepository();
        }
        return interviewRepository;
    }

    @NonNull
    public static SpeakerRepository provideSpeakerRepository() {
        if (speakerRepository == null) {
            speakerRepository = new DefaultSpeakerRepository();
        }
        return speakerRepository;
    }

    @NonNull
    public static SaleRepository provideSaleRepository() {
        if (saleRepository == null) {
            saleRepository = new DefaultSaleRepository();
        }
        return saleRepository;
    }

    @NonNull
    public static ConsultationRepository provideConsultationRepository() {
        if (consultationRepository == null) {
            consultationRepository = new DefaultConsultationRepository();
        }
        return consultationRepository;
    }

    @NonNull
    public static ReferenceRepository provideReferenceRepository() {
        if (referenceRepository == null) {
            referenceRepository = new DefaultReferenceRepository();
        }
        return referenceRepository;
    }

    @NonNull
    public static MapRepository provideMapRepository() {
        if (mapRepository == null) {
            mapRepository = new DefaultMapRepository();
        }
        return mapRepository;
    }

    @NonNull
    public static ChatRepository provideChatRepository() {
        if (chatRepository == null) {
            chatRepository = new DefaultChatRepository();
        }
        return chatRepository;
    }

    @NonNull
    public static TwitterRepository provideTwitterRepository() {
        if (twitterRepository == null) {
            twitterRepository = new DefaultTwitterRepository();
        }
        return twitterRepository;
    }

    @NonNull
    public static VendorRepository provideVendorRepository() {
        if (vendorRepository == null) {
            vendorRepository = new DefaultVendorRepository();
        }
        return vendorRepository;
    }
}
