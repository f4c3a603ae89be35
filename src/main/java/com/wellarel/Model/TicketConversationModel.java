/*
 * Declares no fields, constructors or methods, so it holds nothing.
 */
package com.wellarel.Model;

public class TicketConversationModel {
}
