package com.ixvoto.eventapp;

import static org.junit.Assert.assertEquals;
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
import com.ixvoto.eventapp.Utils.CallRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import gateway.PaymentGatewayActivity;

/** Job 5, the events tab with its city filter, and job 6, an event's page and buying its ticket. */
public class EventsTest extends AppTestBase {

    private static ListView events(MainActivity main) {
        return main.findViewById(R.id.lvEvent);
    }

    private static String eventName(ListView list, int position) {
        return ((Events) list.getAdapter().getItem(position)).getEventName();
    }

    @Test
    public void eventsTabShowsTheEventsAndFiltersByCity() throws Exception {
        logIn("9800000001");
        MainActivity main = startMain();
        assertEquals(4, events(main).getAdapter().getCount());
        Spinner cities = main.findViewById(R.id.spCity);
        assertEquals(5, cities.getAdapter().getCount());
        assertEquals("Select City", cities.getAdapter().getItem(0));

        cities.setSelection(1); // Pune
        idle();
        assertEquals(2, events(main).getAdapter().getCount());
        assertEquals("Winter Music Night", eventName(events(main), 0));
        assertEquals("Comedy Evening", eventName(events(main), 1));

        cities.setSelection(0);
        idle();
        assertEquals(4, events(main).getAdapter().getCount());
    }

    /** Taps Buy Ticket on the event page, answers with what the gateway stand-in says, returns MainActivity's alert. */
    private static Dialog buy(MainActivity main) {
        tap(main.findViewById(R.id.btnBuy));
        ShadowActivity.IntentForResult checkout = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, checkout.requestCode);
        Activity gateway = Robolectric.buildActivity(PaymentGatewayActivity.class, checkout.intent).setup().get();
        shadowOf(main).receiveResult(checkout.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        idle();
        Dialog answer = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) {
                answer = shown;
            }
        }
        return answer;
    }

    private static int ticketCount() throws Exception {
        return new JSONObject(send(new CallRequest().getMyTicketEvent())).getJSONArray("userTickets").length();
    }

    @Test
    public void eventPageShowsTheEventAndBuysItsTicketOnlyWhenPaid() throws Exception {
        logIn("9800000004");
        MainActivity main = startMain();
        tap(row(events(main), 1));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frm) instanceof ExpandEventFragment);
        assertEquals("Startup Meetup", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Founders and investors meet over coffee.", ((TextView) main.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("City : Mumbai", ((TextView) main.findViewById(R.id.tvCity)).getText().toString());
        assertEquals("Price : 299", ((TextView) main.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("Contact Number : 9822222222", ((TextView) main.findViewById(R.id.tvContactNo)).getText().toString());

        Dialog unpaid = buy(main);
        assertTrue(((TextView) unpaid.findViewById(android.R.id.message)).getText().toString().contains("failure"));
        assertEquals(0, ticketCount());

        PaymentGatewayActivity.answerPaid(true);
        Dialog paid = buy(main);
        assertTrue(((TextView) paid.findViewById(android.R.id.message)).getText().toString().contains("success"));
        assertEquals(1, ticketCount());

        tap(main.findViewById(R.id.lnId));
        ListView tickets = main.findViewById(R.id.lvEvent);
        assertEquals(1, tickets.getAdapter().getCount());
        assertEquals("Startup Meetup", ((EventTicket) tickets.getAdapter().getItem(0)).geteName());
    }
}
