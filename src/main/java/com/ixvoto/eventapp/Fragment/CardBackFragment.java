/*
 * Shows the back face of a ticket card: the selected ticket's number, a share button that sends
 * the selected event's details as plain text through a chooser, and a flip button that swaps in
 * the front face. A Handler re-runs a ticker every second from onCreateView until onDestroyView
 * removes it. On the ticket's event day the ticker shows the time left to the event start as
 * HH:mm:ss while under an hour remains, and it hides the counter in every other case.
 * Constant.selectedTicket and Constant.selectedEvent must both be set before the share button is
 * used.
 */
package com.ixvoto.eventapp.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.Constant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CardBackFragment extends Fragment {
    public ImageView imgFlip, imgShare;
    public TextView tvIdCard, tvCounter;
    /**
     * Holds the current day as yyyy-MM-dd; the ticker overwrites it before each comparison.
     */
    String date;
    private Handler handler;
    private Runnable runnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_back_idcard_dialog, container, false);
        imgFlip = (ImageView) v.findViewById(R.id.imgFlip);
        tvIdCard = (TextView) v.findViewById(R.id.tvIdCard);
        tvCounter = (TextView) v.findViewById(R.id.tvCounter);
        imgShare = (ImageView) v.findViewById(R.id.imgShare);
        // Constant.selectedTicket must be non-null here, or inflating this face throws.
        tvIdCard.setText("" + Constant.selectedTicket.getTicketNo());
        imgFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipCard();
            }
        });
        // Today's date, taken again at each tick so that a card left open past midnight follows
        // the live date.
        date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The app picked from the chooser is cleared from this task when the task is next
                // reset from the launcher.
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name));
                // The shared text comes from Constant.selectedEvent, not from the ticket, so that
                // field must be set as well.
                share.putExtra(Intent.EXTRA_TEXT, "Event Name : " + Constant.selectedEvent.getEventName()+
                        "\nEvent Date : " + Constant.selectedEvent.getEventDate()+
                        "\nEvent Time : " + Constant.selectedEvent.getEventTime()+
                        "\nEvent Address : " + Constant.selectedEvent.getEventAddress()+
                        "\nEvent Price : " + Constant.selectedEvent.getEventPrice());
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });

        handler = new Handler();
        // Refreshes the countdown to the event time every second
        runnable = new Runnable() {
            @Override
            public void run() {
                // Rescheduling before the work keeps the ticker alive even when the body below
                // throws.
                handler.postDelayed(this, 1000);
                date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                try {
                    try {
                        SimpleDateFormat dfDate_day = new SimpleDateFormat("yyyy-MM-dd");
                        java.util.Date c_date_value = dfDate_day.parse(date);
                        // A ticket date that cannot be read as yyyy-MM-dd goes to the
                        // ParseException branch and hides the counter.
                        java.util.Date e_date_value = dfDate_day.parse("" + Constant.selectedTicket.geteDate());
                        if (c_date_value.compareTo(e_date_value) == 0) {
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            String strNowTime = formatter.format(new java.util.Date()).toString();
                            // Both times are joined to the same fixed day, so the subtraction
                            // measures clock time only.
                            String fixedDay = "26/02/2011";

                            DateFormat fm = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            Date d1 = fm.parse(fixedDay + " " + strNowTime);
                            // The event time must be HH:mm:ss; for example, now 18:20:15 and an
                            // event at 19:00:00 give a diff of 2,385,000 ms.
                            Date d2 = fm.parse(fixedDay + " " + Constant.selectedTicket.geteTime());

                            long diff = d2.getTime() - d1.getTime();
                            // Integer division truncates, so with under an hour left diffHours is
                            // 0 and the countdown shows. An hour or more left, or a start time
                            // already past, hides it.
                            long diffHours = diff / (60 * 60 * 1000);
                            if (diff >= 0 && diffHours < 1) {
                                // Continuing the example: diffHours is 0, diffMinutes is 39,
                                // 45,000 ms remain, diffSeconds is 45, and the counter reads
                                // 00:39:45.
                                diff -= diffHours * (60 * 60 * 1000);
                                long diffMinutes = diff / (60 * 1000);
                                diff -= diffMinutes * (60 * 1000);
                                long diffSeconds = diff / 1000;

                                tvCounter.setVisibility(View.VISIBLE);
                                // %02d pads each part to two digits, so 5 seconds shows as 05.
                                tvCounter.setText(String.format("%02d", diffHours) + ":" + String.format("%02d", diffMinutes) + ":" + String.format("%02d", diffSeconds));
                            } else {
                                tvCounter.setVisibility(View.GONE);
                            }

                        } else if (c_date_value.compareTo(e_date_value) > 0) {
                            tvCounter.setVisibility(View.GONE);
                        } else if (c_date_value.compareTo(e_date_value) < 0) {
                            tvCounter.setVisibility(View.GONE);
                        } else {
                            tvCounter.setVisibility(View.GONE);
                        }


                    } catch (ParseException e) {
                        e.printStackTrace();
                        tvCounter.setVisibility(View.GONE);
                    }
                } catch (Exception e2) {
                    tvCounter.setVisibility(View.GONE);
                }

            }
        };
        // A zero delay runs the first tick on the next pass of the main looper instead of waiting
        // a second.
        handler.postDelayed(runnable, 0);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Stops the ticking once this face is flipped away or the screen closes.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    /**
     * Replaces the fragment in R.id.container with a new CardFrontFragment; the first two
     * animators play on this replace, and the last two apply only when a back-stack pop reverses
     * it.
     */
    private void flipCard() {
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out).replace(R.id.container, new CardFrontFragment()).commit();
    }
}
