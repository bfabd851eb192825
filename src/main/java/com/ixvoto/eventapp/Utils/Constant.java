/*
 * Static holder of the user's name, id and key, the selected event, ticket and friend, and a
 * stored request code, result code and Intent; all are mutable and shared process-wide.
 */
package com.ixvoto.eventapp.Utils;

import android.content.Intent;

import com.ixvoto.eventapp.Models.EventTicket;
import com.ixvoto.eventapp.Models.Events;
import com.ixvoto.eventapp.Models.UserRequest;

public class Constant {

    public static String userName = "";
    public static String userId = "";
    public static String userKey = "";

    public static Events selectedEvent = new Events();
    public static EventTicket selectedTicket = new EventTicket();
    public static UserRequest selectedFriend = new UserRequest();
    public static int requestCode = 0;
    public static int resultCode = 0;
    public static Intent data = null;
}
