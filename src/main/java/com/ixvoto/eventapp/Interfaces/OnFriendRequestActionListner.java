/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixvoto.eventapp.Interfaces;

public class OnFriendRequestActionListner {
}
