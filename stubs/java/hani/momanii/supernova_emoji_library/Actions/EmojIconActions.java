/*
 * Stand-in for the SuperNova emoji library (hani.momanii.supernova_emoji_library), which is not
 * served. Empty: TicketChatActivity only declares a field of this type.
 */
package hani.momanii.supernova_emoji_library.Actions;

public class EmojIconActions {
}
