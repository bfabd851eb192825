/*
 * Tests the profile tab and the friend lists inside MainActivity. profileTab logs in and taps the
 * profile tab, so its fragment loads the customer. Friend requests are set up by logging in as
 * each sender in turn and calling CallRequest directly, because CallRequest uses the key logIn
 * stored last. The customer under test logs in last, so the screens show that customer's view.
 * Results are checked on screen and then by asking the backend again.
 */
package com.ixvoto.eventapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.ixvoto.eventapp.Fragment.ExpandFriendFragment;
import com.ixvoto.eventapp.Fragment.ProfileFragment;
import com.ixvoto.eventapp.Models.UserRequest;
import com.ixvoto.eventapp.Utils.CallRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 9, the profile and its picture, job 10, friend requests, and job 11, friends. */
public class ProfileTest extends AppTestBase {

    /**
     * logIn must come before startMain, so MainActivity finds a stored key.
     */
    private static MainActivity profileTab(String mobile) throws Exception {
        logIn(mobile);
        MainActivity main = startMain();
        tap(main.findViewById(R.id.lnProfile));
        return main;
    }

    private static String text(MainActivity main, int id) {
        // Searches only under R.id.frmlyt, so a view with the same id elsewhere in MainActivity is
        // not the one read.
        return ((TextView) main.findViewById(R.id.frmlyt).findViewById(id)).getText().toString();
    }

    private static String name(ListView list, int position) {
        return ((UserRequest) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void profileShowsTheCustomerAndUploadsANewPicture() throws Exception {
        MainActivity main = profileTab("9800000003");
        assertEquals("Meera Iyer", text(main, R.id.tvName));
        assertEquals("meera@example.com", text(main, R.id.tvEmail));
        assertEquals("Female", text(main, R.id.tvGender));
        assertEquals("Bengaluru", text(main, R.id.tvCity));
        assertEquals("1998-01-21", text(main, R.id.tvDOB));
        // ProfileFragment's static fields must show the same customer as the layout.
        assertEquals("Meera Iyer", ProfileFragment.tvName.getText().toString());
        assertEquals("9800000003", ProfileFragment.tvMob.getText().toString());

        // Arbitrary bytes; the test checks only that they come back unchanged from the backend.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};
        // The button starts the image picker, which pickPicture then answers.
        tap(main.findViewById(R.id.btnChangePic));
        pickPicture(main, picture);
        assertEquals("Profile picture updated", ShadowToast.getTextOfLatestToast());
        // Reads the stored path back from the backend and downloads it, so the upload is compared
        // byte for byte.
        String path = new JSONObject(send(new CallRequest().getUserInfo())).getJSONObject("customer").getString("customerProfilePic");
        assertTrue(path.startsWith("uploads/"));
        assertArrayEquals(picture, download(path));
    }

    @Test
    public void acceptedAndRejectedRequestsLeaveTheListAndOnlyAcceptedOnesMakeFriends() throws Exception {
        // Two customers each send customer 1 a request; each logIn switches the key CallRequest
        // sends.
        logIn("9800000002");
        send(new CallRequest().sendRequest("1"));
        logIn("9800000003");
        send(new CallRequest().sendRequest("1"));

        // Customer 1 logs in last, so both requests are pending when the screen opens.
        MainActivity main = profileTab("9800000001");
        tap(main.findViewById(R.id.lnRequest));
        ListView requests = main.findViewById(R.id.lnReq);
        assertEquals(2, requests.getAdapter().getCount());
        assertEquals("Rohan Mehta", name(requests, 0));

        // Accepting row 0 removes it from the adapter, so the remaining request moves up to
        // position 0.
        tap(row(requests, 0).findViewById(R.id.tvAccept));
        assertEquals("Friend request accepted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, requests.getAdapter().getCount());
        assertEquals("Meera Iyer", name(requests, 0));

        // Rejecting the last request leaves the list empty.
        tap(row(requests, 0).findViewById(R.id.tvReject));
        assertEquals("Friend request rejected", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests.getAdapter().getCount());

        // Only the accepted request became a friendship; the rejected one adds none.
        JSONArray friends = new JSONArray(send(new CallRequest().getFriendList()));
        assertEquals(1, friends.length());
        assertEquals("Rohan Mehta", friends.getJSONObject(0).getString("userName"));
    }

    @Test
    public void friendsTabListsFriendsAndShowsOnesProfile() throws Exception {
        logIn("9800000004");
        // Customer 4 sends and customer 1 accepts through CallRequest, so the two are friends
        // before any screen opens.
        send(new CallRequest().sendRequest("1"));
        logIn("9800000001");
        send(new CallRequest().acceptRequest("4"));

        MainActivity main = profileTab("9800000001");
        tap(main.findViewById(R.id.lnFriend));
        // The friends list uses the same ListView id as the requests list.
        ListView friends = main.findViewById(R.id.lnReq);
        assertEquals(1, friends.getAdapter().getCount());

        // Tapping a friend's row must open ExpandFriendFragment in R.id.frm with that friend's
        // details.
        tap(row(friends, 0));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frm) instanceof ExpandFriendFragment);
        assertEquals("Kabir Singh", ((TextView) main.findViewById(R.id.tvName)).getText().toString());
        assertEquals("9800000004", ((TextView) main.findViewById(R.id.tvMob)).getText().toString());
        assertEquals("kabir@example.com", ((TextView) main.findViewById(R.id.tvEmail)).getText().toString());
        assertEquals("Male", ((TextView) main.findViewById(R.id.tvGender)).getText().toString());
        assertEquals("Pune", ((TextView) main.findViewById(R.id.tvCity)).getText().toString());
        assertEquals("1990-06-05", ((TextView) main.findViewById(R.id.tvDOB)).getText().toString());
    }
}
