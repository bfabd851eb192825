/*
 * Callback for accepting or rejecting a friend request, given its UserRequest.
 */
package com.ixvoto.eventapp.Interfaces;

import com.ixvoto.eventapp.Models.UserRequest;

public interface FriendRequestActionListner {
    public void onAccept(UserRequest userRequest);
    public void onReject(UserRequest userRequest);

}
