/*
 * Three view callbacks; onCardShow and onShowUserList also receive the EventTicket involved.
 */
package com.ixvoto.eventapp.Interfaces;

import android.view.View;

import com.ixvoto.eventapp.Models.EventTicket;

public interface OnShowUserList {
    public void onCardShow(View v, EventTicket t);
    public void onEventShow(View v);
    public void onShowUserList(View v,EventTicket ticket);
}
