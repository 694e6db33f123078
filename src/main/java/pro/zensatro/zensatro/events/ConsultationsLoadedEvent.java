/*
 * An empty event class; its type alone is what carries meaning.
 */
package pro.zensatro.zensatro.events;

public class ConsultationsLoadedEvent {
}
