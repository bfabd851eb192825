package com.ixvoto.eventapp.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ixvoto.eventapp.Fragment.CardFrontFragment;
import com.ixvoto.eventapp.R;

/**
 * The ticket card of Constant.selectedTicket. It opens on CardFrontFragment in container; the
 * card fragments flip between their faces there themselves.
 */
public class EventFlipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_flip);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new CardFrontFragment()).commit();
        }
    }
}
