/*
 * Drives MainActivity's events tab and event page against the seeded backend. Each test logs a
 * customer in through AppTestBase.logIn, starts MainActivity, and then reads the list adapter or
 * the city spinner after an idle, so the backend's reply has reached the screen. The buy helper
 * takes a purchase through PaymentGatewayActivity and back, and ticketCount then checks the
 * backend directly. The counts asserted come from the seed data the backend starts with, so they
 * move with it. ticketCount goes through CallRequest, so it counts tickets for whichever key logIn
 * stored last.
 */
package com.ixvoto.eventapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvoto.eventapp.Fragment.ExpandEventFragment;
import com.ixvoto.eventapp.Models.EventTicket;
import com.ixvoto.eventapp.Models.Events;
import com.ixvoto.eventapp.Utils.App;
import com.ixvoto.eventapp.Utils.CallRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.EventBackend;
import gateway.PaymentGatewayActivity;

/** Job 5, the events tab with its city filter, and job 6, an event's page and buying its ticket. */
public class EventsTest extends AppTestBase {

    /**
     * The list is looked up again on every call rather than kept, because the tickets tab fills a
     * ListView under the same id.
     */
    private static ListView events(MainActivity main) {
        return main.findViewById(R.id.lvEvent);
    }

    /**
     * Reads the model behind the row rather than its view, so no layout pass is needed; the cast
     * fails if the adapter holds anything but Events.
     */
    private static String eventName(ListView list, int position) {
        return ((Events) list.getAdapter().getItem(position)).getEventName();
    }

    @Test
    public void eventsTabShowsTheEventsAndFiltersByCity() throws Exception {
        logIn("9800000001");
        MainActivity main = startMain();
        // With no city chosen all four events show. The spinner's five entries start with the
        // "Select City" prompt, so the cities sit at positions 1 to 4.
        assertEquals(4, events(main).getAdapter().getCount());
        Spinner cities = main.findViewById(R.id.spCity);
        assertEquals(5, cities.getAdapter().getCount());
        assertEquals("Select City", cities.getAdapter().getItem(0));

        // setSelection only posts the spinner's listener; idle runs it and delivers the filtered
        // reply.
        cities.setSelection(1); // Pune
        idle();
        assertEquals(2, events(main).getAdapter().getCount());
        assertEquals("Winter Music Night", eventName(events(main), 0));
        assertEquals("Comedy Evening", eventName(events(main), 1));

        // A city with no events gives an empty adapter, not an error or a stale list.
        cities.setSelection(4); // Delhi, which has no events
        idle();
        assertEquals(0, events(main).getAdapter().getCount());

        // Choosing the prompt at position 0 brings back the unfiltered list.
        cities.setSelection(0);
        idle();
        assertEquals(4, events(main).getAdapter().getCount());
    }

    @Test
    public void eventsTabBackFromTicketsShowsTheEventsThatArriveLate() throws Exception {
        logIn("9800000001");
        MainActivity main = startMain();
        // Opens the tickets tab, so that the back press below returns to the events list.
        tap(main.findViewById(R.id.lnId));

        // Copies the seed and adds a fifth event, then restarts the backend on that file. A reply
        // fetched after going back holds five events, while anything fetched earlier held four.
        List<String> seed = new ArrayList<>(Files.readAllLines(Paths.get(EventBackend.SEED)));
        seed.add("event|5|Book Fair|Publishers and readers.|2027-03-01|11:00:00|Delhi|Pragati Maidan, Delhi|28.61|77.24|||Ravi Kumar|9855555555|99|300");
        Path file = Files.createTempFile("seed", ".txt");
        Files.write(file, seed);
        backend.stop();
        backend = EventBackend.start(0, file.toString());
        // The restarted backend gets a new free port, so App.ipUrl must follow it or requests
        // would still go to the stopped one.
        App.ipUrl = "http://127.0.0.1:" + backend.port() + "/";

        // The replies come only after the list and its city spinner are back on screen.
        List<Runnable> requests = new ArrayList<>();
        // Collecting the tasks instead of running them holds every request until the back press
        // and its layout have idled. Running them afterwards makes the replies arrive late.
        // AppTestBase's @Before sets a direct executor again for the next test.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        main.onBackPressed();
        idle();
        requests.forEach(Runnable::run);
        idle();
        // Five, not four, shows that the list took the late reply instead of keeping a result from
        // before.
        assertEquals(5, events(main).getAdapter().getCount());
    }

    @Test
    public void closedMainLetsGoOfItsScreen() throws Exception {
        logIn("9800000001");
        // Built through the controller rather than start, so the test can drive the lifecycle on
        // to destroy.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // After destroy the static MainActivity.ct and lnHeader must be null, so nothing static
        // keeps the closed activity reachable.
        main.pause().stop().destroy();
        assertNull(MainActivity.ct);
        assertNull(MainActivity.lnHeader);
    }

    /** Taps Buy Ticket on the event page, answers with what the gateway stand-in says, returns MainActivity's alert. */
    private static Dialog buy(MainActivity main) {
        // Expects the event page to be open already; the tap starts checkout for a result.
        tap(main.findViewById(R.id.btnBuy));
        ShadowActivity.IntentForResult checkout = shadowOf(main).getNextStartedActivityForResult();
        // The test pins checkout's request code at 100.
        assertEquals(100, checkout.requestCode);
        // Runs the gateway activity through setup, so it sets its result from whatever answerPaid
        // last chose; AppTestBase resets that to false after each test.
        Activity gateway = Robolectric.buildActivity(PaymentGatewayActivity.class, checkout.intent).setup().get();
        // Hands the gateway's result code and data back to MainActivity, as the system would when
        // the gateway finishes.
        shadowOf(main).receiveResult(checkout.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        idle();
        Dialog answer = null;
        // ShadowDialog keeps every dialog shown during the test, so the loop ends on the last
        // AlertDialog, the one this purchase raised; the result is null if none was shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) {
                answer = shown;
            }
        }
        return answer;
    }

    private static int ticketCount() throws Exception {
        // Counts the userTickets array for the key logIn stored last.
        return new JSONObject(send(new CallRequest().getMyTicketEvent())).getJSONArray("userTickets").length();
    }

    @Test
    public void eventPageShowsTheEventAndBuysItsTicketOnlyWhenPaid() throws Exception {
        // This customer holds no tickets at the start, which is why the count after the failed
        // purchase is zero.
        logIn("9800000004");
        MainActivity main = startMain();
        // Tapping row 1 of the unfiltered list must put ExpandEventFragment in R.id.frm with that
        // event's details.
        tap(row(events(main), 1));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frm) instanceof ExpandEventFragment);
        assertEquals("Startup Meetup", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Founders and investors meet over coffee.", ((TextView) main.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("City : Mumbai", ((TextView) main.findViewById(R.id.tvCity)).getText().toString());
        assertEquals("Price : 299", ((TextView) main.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("Contact Number : 9822222222", ((TextView) main.findViewById(R.id.tvContactNo)).getText().toString());

        // answerPaid is still false, so the gateway reports failure and the backend must hold no
        // new ticket.
        Dialog unpaid = buy(main);
        assertTrue(((TextView) unpaid.findViewById(android.R.id.message)).getText().toString().contains("failure"));
        assertEquals(0, ticketCount());

        // Switches the gateway's answer, so the second purchase succeeds and adds exactly one
        // ticket.
        PaymentGatewayActivity.answerPaid(true);
        Dialog paid = buy(main);
        assertTrue(((TextView) paid.findViewById(android.R.id.message)).getText().toString().contains("success"));
        assertEquals(1, ticketCount());

        // The tickets tab reuses R.id.lvEvent, which is now backed by EventTicket items.
        tap(main.findViewById(R.id.lnId));
        ListView tickets = main.findViewById(R.id.lvEvent);
        assertEquals(1, tickets.getAdapter().getCount());
        assertEquals("Startup Meetup", ((EventTicket) tickets.getAdapter().getItem(0)).geteName());
    }
}
