/*
 * Callback invoked with an Events item and a View to expand it.
 */
package com.ixvoto.eventapp.Interfaces;

import android.view.View;

import com.ixvoto.eventapp.Models.Events;

public interface OnExpandEvent {
    public void onExpandEvent(Events events, View view);
}
