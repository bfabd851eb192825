/*
 * Reads the event once from the shared Constant.selectedEvent when the view is created, so that
 * field must be set before this fragment is shown. The event fills the labelled text views and the
 * image. The buy button sends the event's name and price as extras to PaymentGatewayActivity.
 */
package com.ixvoto.eventapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoto.eventapp.Models.Events;
import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.App;
import com.ixvoto.eventapp.Utils.Constant;
import com.squareup.picasso.Picasso;

import gateway.PaymentGatewayActivity;

/**
 * Page of Constant.selectedEvent, with the button that buys its ticket through the payment
 * gateway.
 */
public class ExpandEventFragment extends Fragment {
    public TextView tvName, tvDesc, tvDate, tvTime, tvCity, tvAddress, tvContact, tvContactNo, tvPrice, tvMaxAllowed;
    public ImageView img;
    public AppCompatButton btnBuy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_expand_event, null);
        tvName = (TextView) v.findViewById(R.id.tvName);
        tvDesc = (TextView) v.findViewById(R.id.tvDesc);
        tvDate = (TextView) v.findViewById(R.id.tvDate);
        tvTime = (TextView) v.findViewById(R.id.tvTime);
        tvCity = (TextView) v.findViewById(R.id.tvCity);
        tvAddress = (TextView) v.findViewById(R.id.tvAddress);
        tvContact = (TextView) v.findViewById(R.id.tvContact);
        tvContactNo = (TextView) v.findViewById(R.id.tvContactNo);
        tvPrice = (TextView) v.findViewById(R.id.tvPrice);
        tvMaxAllowed = (TextView) v.findViewById(R.id.tvMaxAllowed);
        img = (ImageView) v.findViewById(R.id.img);
        btnBuy = (AppCompatButton) v.findViewById(R.id.btnBuy);

        // Kept in a final local so the click listener buys the event shown, even if
        // Constant.selectedEvent is reassigned later.
        final Events e = Constant.selectedEvent;
        // With a null field the concatenation shows the text "null" instead of failing.
        tvName.setText("" + e.getEventName());
        tvDesc.setText("" + e.getEventDesc());
        tvDate.setText("Date : " + e.getEventDate());
        tvTime.setText("Time : " + e.getEventTime());
        tvCity.setText("City : " + e.getEventCity());
        tvAddress.setText("Address : " + e.getEventAddress());
        tvContact.setText("Contact : " + e.getContactPerson());
        tvContactNo.setText("Contact Number : " + e.getContactPersonNumber());
        tvPrice.setText("Price : " + e.getEventPrice());
        tvMaxAllowed.setText("Places : " + e.getEventMaxAllowed());
        // Image paths are relative and are joined to App.ipUrl; the placeholder shows while the
        // image loads.
        Picasso.with(getActivity()).load(App.ipUrl + e.getEventImage()).placeholder(R.drawable.default_img).into(img);

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), PaymentGatewayActivity.class);
                // Both extras are Strings. The price is passed as the text stored in Events,
                // without parsing.
                in.putExtra(PaymentGatewayActivity.PRODUCT_INFO, "" + e.getEventName());
                in.putExtra(PaymentGatewayActivity.AMOUNT, "" + e.getEventPrice());
                // The activity starts it, so that MainActivity.onActivityResult gets code 100 as
                // it is; a fragment's own request code would be changed on the way.
                getActivity().startActivityForResult(in, 100);
            }
        });
        return v;
    }
}
