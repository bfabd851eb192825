/*
 * Callback invoked with a UserRequest to expand that friend's profile.
 */
package com.ixvoto.eventapp.Interfaces;

import com.ixvoto.eventapp.Models.UserRequest;

public interface OnExpandFriendProfile {
    public void onExpandFriendProfile(UserRequest u);
}
