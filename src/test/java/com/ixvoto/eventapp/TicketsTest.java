/*
 * Covers MainActivity's tickets tab and EventFlipActivity, the ticket card. ticketsTab logs in
 * customer 1 and opens the tab. card builds an EventTicket, stores it in Constant.selectedTicket
 * and starts EventFlipActivity with no intent, so the card reads its ticket from that static
 * field. The countdown tests build times from the real clock with soon and past, which are clamped
 * so they stay on the current day.
 */
package com.ixvoto.eventapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoto.eventapp.Activity.EventFlipActivity;
import com.ixvoto.eventapp.Fragment.ExpandEventFragment;
import com.ixvoto.eventapp.Models.EventTicket;
import com.ixvoto.eventapp.Models.EventUsers;
import com.ixvoto.eventapp.Utils.CallRequest;
import com.ixvoto.eventapp.Utils.Constant;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** Job 7, my tickets and the ticket card, and job 8, the people at an event and friend requests to them. */
public class TicketsTest extends AppTestBase {

    /**
     * The tickets tab reuses R.id.lvEvent for its list.
     */
    private static ListView ticketsTab() throws Exception {
        logIn("9800000001");
        MainActivity main = startMain();
        tap(main.findViewById(R.id.lnId));
        return main.findViewById(R.id.lvEvent);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void ticketsTabListsTheTicketsAndTheCardFlipsToTheTicketNumber() throws Exception {
        ListView tickets = ticketsTab();
        assertEquals(1, tickets.getAdapter().getCount());
        // Reading through row forces a layout, so the row's view exists.
        assertEquals("Winter Music Night", ((TextView) row(tickets, 0).findViewById(R.id.tvTitle)).getText().toString());

        tap(row(tickets, 0));
        // The list's context is MainActivity, which is what started the card.
        Intent card = shadowOf((MainActivity) tickets.getContext()).getNextStartedActivity();
        assertEquals(EventFlipActivity.class.getName(), card.getComponent().getClassName());
        // Starts the card from the exact intent, so it receives what the tapped row passed.
        EventFlipActivity flip = start(EventFlipActivity.class, card);
        assertEquals("Winter Music Night", text(flip, R.id.tvName));
        assertEquals("2027-01-15", text(flip, R.id.tvDate));
        assertEquals("19:00:00", text(flip, R.id.tvTime));
        assertEquals("Koregaon Park, Pune", text(flip, R.id.tvAddress));

        // The extra idle lets work posted by the flip run before the ticket number is read.
        tap(flip.findViewById(R.id.imgFlip));
        idle();
        assertEquals("TKT00001", text(flip, R.id.tvIdCard));

        MainActivity main = (MainActivity) tickets.getContext();
        // View Event on the row opens the event page inside MainActivity.
        tap(row(tickets, 0).findViewById(R.id.tvViewEvent));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frm) instanceof ExpandEventFragment);
    }

    private static String clock(long millis) {
        // Formats in the default time zone as HH:mm:ss, so comparing strings matches clock order
        // within one day.
        return new SimpleDateFormat("HH:mm:ss").format(new Date(millis));
    }

    /** Half an hour from now, or the day's last second when that falls tomorrow. */
    private static String soon(long now) {
        // At 23:45:00, adding 30 minutes gives 00:15:00, which compares lower, so 23:59:59 is
        // returned; at 10:00:00 it returns 10:30:00.
        return clock(now + 30 * 60 * 1000).compareTo(clock(now)) > 0 ? clock(now + 30 * 60 * 1000) : "23:59:59";
    }

    /** Half an hour ago, or the day's first second when that fell yesterday. */
    private static String past(long now) {
        // At 00:10:00, going back 30 minutes gives 23:40:00, which compares higher, so 00:00:00 is
        // returned.
        return clock(now - 30 * 60 * 1000).compareTo(clock(now)) < 0 ? clock(now - 30 * 60 * 1000) : "00:00:00";
    }

    /**
     * Only date and time are set on the ticket; every other field stays at its default.
     */
    private static EventFlipActivity card(Date day, String time) {
        EventTicket ticket = new EventTicket();
        ticket.seteDate(new SimpleDateFormat("yyyy-MM-dd").format(day));
        ticket.seteTime(time);
        Constant.selectedTicket = ticket;
        // Constant.selectedTicket must be set first, because the card is started without an
        // intent.
        return start(EventFlipActivity.class, null);
    }

    private static int counterVisibility(Date day, String time) {
        return card(day, time).findViewById(R.id.tvCounter).getVisibility();
    }

    @Test
    public void countdownShowsOnlyWithinTheLastHourOfTheEventDay() {
        long now = System.currentTimeMillis();
        // Today within the next half hour shows the counter. The same time tomorrow, a time
        // already past today, and an unparsable time all hide it.
        assertEquals(View.VISIBLE, counterVisibility(new Date(now), soon(now)));
        assertEquals(View.GONE, counterVisibility(new Date(now + 24 * 60 * 60 * 1000), soon(now)));
        assertEquals(View.GONE, counterVisibility(new Date(now), past(now)));
        assertEquals(View.GONE, counterVisibility(new Date(now), "not a time"));
    }

    private static void flip(EventFlipActivity card) {
        // Uses performClick rather than tap, then gives the looper a full second for the flip to
        // complete.
        card.findViewById(R.id.imgFlip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void backFaceHidesAPastStartAndFlippedAwayFacesStopTicking() {
        long now = System.currentTimeMillis();
        // A start time already past today also hides the counter on the back face.
        EventFlipActivity card = card(new Date(now), past(now));
        // Each face has its own tvCounter: front is captured before the flip and back after it,
        // and findViewById returns the one currently shown.
        View front = card.findViewById(R.id.tvCounter);
        flip(card);
        View back = card.findViewById(R.id.tvCounter);
        assertEquals(View.GONE, back.getVisibility());

        flip(card);
        // The shared ticket is changed in place after flipping back to the front. After two
        // seconds of ticking, the face now shown makes its counter visible. Both faces captured
        // earlier stay GONE, so faces that were flipped away no longer update.
        Constant.selectedTicket.seteTime(soon(now));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, card.findViewById(R.id.tvCounter).getVisibility());
        assertEquals(View.GONE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void peopleAtTheEventGetOneFriendRequestEach() throws Exception {
        ListView tickets = ticketsTab();
        // The user-list link opens a dialog of the other people holding tickets to that event.
        tap(row(tickets, 0).findViewById(R.id.tvUserList));
        Dialog people = ShadowDialog.getLatestDialog();
        ListView users = people.findViewById(R.id.lvUser);
        assertEquals(2, users.getAdapter().getCount());
        assertEquals("Rohan Mehta", ((EventUsers) users.getAdapter().getItem(0)).getName());
        assertEquals("Meera Iyer", ((EventUsers) users.getAdapter().getItem(1)).getName());

        // The first tap sends a request. A second tap on the same row is refused, so each person
        // gets only one request.
        tap(row(users, 0).findViewById(R.id.tvSendReq));
        assertEquals("Friend request sent", ShadowToast.getTextOfLatestToast());
        tap(row(users, 0).findViewById(R.id.tvSendReq));
        assertEquals("Request already sent", ShadowToast.getTextOfLatestToast());

        // Logs in as the recipient, so the backend can confirm exactly one pending request, and
        // that it comes from customer 1.
        logIn("9800000002");
        JSONArray pending = new JSONArray(send(new CallRequest().getFriendRequest()));
        assertEquals(1, pending.length());
        assertEquals("Asha Patel", pending.getJSONObject(0).getString("userName"));
    }
}
