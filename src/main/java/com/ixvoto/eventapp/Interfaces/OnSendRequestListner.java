/*
 * Callback that receives the EventUsers entry a request is sent for.
 */
package com.ixvoto.eventapp.Interfaces;

import com.ixvoto.eventapp.Models.EventUsers;

public interface OnSendRequestListner {
    public void onSendRequest(EventUsers eu);
}
