/*
 * Robolectric tests for the Support screen: the ticket form on page 0, the ticket list on page 1,
 * and the chat screen that one ticket opens. Each checks what the screens show against the
 * member's tickets in the backend. The seed gives the member one ticket, TKT1002, with two
 * messages. The last test puts an RxJava TestScheduler in place of the io scheduler, so both
 * screens can be destroyed before any queued answer is delivered.
 */
package com.wellarel;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellarel.Activity.SupportActivity;
import com.wellarel.Activity.TicketChatActivity;
import com.wellarel.Constant.QuickStartPreferences;
import com.wellarel.Fragment.SupportFragment;
import com.wellarel.Fragment.TicketReportFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Raise a ticket, list the tickets, read a ticket's chat and answer in it. */
public class SupportTest extends AppTest {
    @Test
    public void raisedTicketIsListedAndItsChatTakesAMessage() {
        signIn();
        View form = page(open(SupportActivity.class), 0, SupportFragment.class);
        type(form, R.id.edt_supportFragment_subject, "Top-up not shown");
        type(form, R.id.edt_supportFragment_message, "My Gold top-up is missing.");
        form.findViewById(R.id.btn_supportFragment_submit).performClick();
        // Waits for any toast, then checks its exact text once the new ticket number is known.
        waitFor("ticket", () -> ShadowToast.getTextOfLatestToast() != null);
        List<State.Ticket> tickets = backend.member(MID).tickets;
        // The seeded ticket plus the new one, which is added at index 1.
        assertEquals(2, tickets.size());
        String ticketNo = tickets.get(1).ticketNo;
        assertEquals("Ticket " + ticketNo + " created successfully", ShadowToast.getTextOfLatestToast());
        // After success the subject field is emptied.
        assertEquals("", text(form, R.id.edt_supportFragment_subject));

        SupportActivity again = open(SupportActivity.class);
        RecyclerView list = page(again, 1, TicketReportFragment.class).findViewById(R.id.recyclerView_ticketReportFragment);
        waitFor("tickets", () -> list.getAdapter().getItemCount() == 2);
        // Lets the list lay out its rows after the adapter has its two items.
        settle();
        // The list shows the newest ticket first.
        View newest = list.getChildAt(0);
        assertEquals(ticketNo, text(newest, R.id.tv_ticketReportAdapter_ticket));
        assertEquals("Top-up not shown", text(newest, R.id.tv_ticketReportAdapter_subject));
        // The row's action opens that ticket's chat through an intent on the list's screen.
        newest.findViewById(R.id.tv_ticketReportAdapter_action).performClick();
        Intent next = started(again);
        assertEquals(TicketChatActivity.class.getName(), next.getComponent().getClassName());

        TicketChatActivity chat = open(TicketChatActivity.class, next);
        assertEquals("Top-up not shown", chat.getSupportActionBar().getTitle());
        RecyclerView messages = chat.findViewById(R.id.recyclerView_mainActivity);
        // A new ticket's chat holds one message: the body typed in the form.
        waitFor("chat", () -> messages.getAdapter().getItemCount() == 1);
        assertTrue(rows(messages).contains("My Gold top-up is missing."));
        type(chat, R.id.emojicon_edit_text, "It shows now, thanks.");
        click(chat, R.id.submit_button);
        waitFor("message listed", () -> messages.getAdapter().getItemCount() == 2);
        assertTrue(rows(messages).contains("It shows now, thanks."));
        assertEquals("", text(chat, R.id.emojicon_edit_text));
        // Reads the reply from the member's ticket list taken earlier, as the second message of
        // the new ticket.
        assertEquals("It shows now, thanks.", tickets.get(1).messages.get(1).message);
    }

    @Test
    public void emptyMessageIsRefusedForANewTicketAndInAChat() {
        signIn();
        View form = page(open(SupportActivity.class), 0, SupportFragment.class);
        type(form, R.id.edt_supportFragment_subject, "Top-up not shown");
        form.findViewById(R.id.btn_supportFragment_submit).performClick();
        settle();
        assertEquals("Please enter the message", ((TextView) form.findViewById(R.id.edt_supportFragment_message)).getError().toString());

        // Opens the seeded ticket's chat directly with the tokenNo and title extras that the chat
        // screen reads.
        Intent intent = new Intent(context(), TicketChatActivity.class).putExtra("tokenNo", "TKT1002").putExtra("title", "Withdrawal not received");
        TicketChatActivity chat = open(TicketChatActivity.class, intent);
        RecyclerView messages = chat.findViewById(R.id.recyclerView_mainActivity);
        // The seeded ticket already has two messages.
        waitFor("chat", () -> messages.getAdapter().getItemCount() == 2);
        click(chat, R.id.submit_button);
        settle();
        assertEquals("Please enter the message", ShadowToast.getTextOfLatestToast());
        // No ticket was added and no message was added to the seeded ticket.
        assertEquals(1, backend.member(MID).tickets.size());
        assertEquals(2, backend.member(MID).tickets.get(0).messages.size());
    }

    /** A refused reply empties the chat's list, and the rows on screen go with it. */
    @Test
    public void refusedReplyEmptiesTheChatOnScreen() {
        signIn();
        Intent intent = new Intent(context(), TicketChatActivity.class).putExtra("tokenNo", "TKT1002").putExtra("title", "Withdrawal not received");
        TicketChatActivity chat = open(TicketChatActivity.class, intent);
        RecyclerView messages = chat.findViewById(R.id.recyclerView_mainActivity);
        waitFor("chat", () -> messages.getChildCount() == 2);
        // With uid set to "expired", the test expects the server to refuse the reply with a
        // session-expired message.
        QuickStartPreferences.setString(context(), "uid", "expired");
        type(chat, R.id.emojicon_edit_text, "Any news?");
        click(chat, R.id.submit_button);
        waitFor("refusal", () -> "Session expired, please login again".equals(ShadowToast.getTextOfLatestToast()));
        // Idles the looper for a second so the removal of the rows finishes on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, messages.getChildCount());
    }

    /** A screen closed before its answer arrives never hears it: no toast from a fragment or activity that is gone. */
    @Test
    public void answersToClosedScreensAreDropped() {
        signIn();
        QuickStartPreferences.setString(context(), "uid", "expired");
        // Work scheduled on io waits in the TestScheduler until triggerActions, so the requests
        // cannot answer before the screens close.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            ActivityController<SupportActivity> reports = Robolectric.buildActivity(SupportActivity.class).setup();
            Intent intent = new Intent(context(), TicketChatActivity.class).putExtra("tokenNo", "TKT1002").putExtra("title", "Withdrawal not received");
            ActivityController<TicketChatActivity> chat = Robolectric.buildActivity(TicketChatActivity.class, intent).setup();
            // Both screens are destroyed while their requests are still queued.
            reports.pause().stop().destroy();
            chat.pause().stop().destroy();
            // Runs the queued requests only now, after both screens are gone.
            io.triggerActions();
            settle();
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the default scheduler handlers even when an assertion fails, so later tests
            // use the real io scheduler.
            RxJavaPlugins.reset();
        }
    }
}
