/*
 * Shows the front face of a ticket card with the selected ticket's event name, time, date and
 * address, plus a share button and a flip button that swaps in the back face. A Handler re-posts a
 * ticker every second between onCreateView and onDestroyView. When today equals the ticket's event
 * date and the event starts in under an hour, the ticker shows the time left as HH:mm:ss;
 * otherwise it hides the counter. The view reads Constant.selectedTicket, and the share button
 * reads Constant.selectedEvent.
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

public class CardFrontFragment extends Fragment {
    public ImageView imgFlip,imgShare;
    public TextView tvName,tvTime,tvDate,tvAddress,tvCounter;
    /**
     * Current day in yyyy-MM-dd form, rewritten on every tick before it is compared with the
     * ticket date.
     */
    String date;
    private Handler handler;
    private Runnable runnable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.custom_front_idcard_dialog,container,false);
        imgFlip=(ImageView)v.findViewById(R.id.imgFlip);
        tvName=(TextView)v.findViewById(R.id.tvName);
        tvCounter=(TextView)v.findViewById(R.id.tvCounter);
        tvTime=(TextView)v.findViewById(R.id.tvTime);
        tvDate=(TextView)v.findViewById(R.id.tvDate);
        tvAddress=(TextView)v.findViewById(R.id.tvAddress);
        imgShare=(ImageView)v.findViewById(R.id.imgShare);
        // Each value is prefixed with "", so a null field shows as the text "null" rather than
        // blank.
        tvName.setText(""+ Constant.selectedTicket.geteName());
        tvTime.setText(""+Constant.selectedTicket.geteTime());
        tvDate.setText(""+Constant.selectedTicket.geteDate());
        tvAddress.setText(""+Constant.selectedTicket.geteAddress());
        imgFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipCard();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Marks the activity chosen to share so it is removed from this task when the task
                // is reset from the launcher.
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name));
                // Event details come from Constant.selectedEvent, which must be non-null when the
                // button is tapped.
                share.putExtra(Intent.EXTRA_TEXT, "Event Name : " + Constant.selectedEvent.getEventName()+
                        "\nEvent Date : " + Constant.selectedEvent.getEventDate()+
                        "\nEvent Time : " + Constant.selectedEvent.getEventTime()+
                        "\nEvent Address : " + Constant.selectedEvent.getEventAddress()+
                        "\nEvent Price : " + Constant.selectedEvent.getEventPrice());
                startActivity(Intent.createChooser(share, "Share via"));
            }
        });
        // Taken again at each tick, so that the ticker follows the live date past midnight.
        date=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        handler=new Handler();
        // Refreshes the countdown to the event time every second
        runnable=new Runnable() {
            @Override
            public void run() {
                // Posting the next tick first means a failure later in this run does not stop the
                // ticker.
                handler.postDelayed(this, 1000);
                date=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                try {
                    try {
                        SimpleDateFormat dfDate_day= new SimpleDateFormat("yyyy-MM-dd");
                        java.util.Date c_date_value=dfDate_day.parse(date);
                        // The ticket date must read as yyyy-MM-dd; otherwise the ParseException
                        // branch hides the counter.
                        java.util.Date e_date_value=dfDate_day.parse(""+Constant.selectedTicket.geteDate());
                        if(c_date_value.compareTo(e_date_value)==0){
                            SimpleDateFormat formatter=new SimpleDateFormat("HH:mm:ss");
                            String strNowTime=formatter.format(new java.util.Date()).toString();
                            // Pinning both times to one day leaves only the clock difference in d2
                            // minus d1.
                            String fixedDay = "26/02/2011";

                            DateFormat fm = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                            Date d1 = fm.parse(fixedDay + " " + strNowTime);
                            // geteTime must be HH:mm:ss; now 10:15:30 against an event at 10:45:00
                            // gives 1,770,000 ms.
                            Date d2 = fm.parse(fixedDay + " " + Constant.selectedTicket.geteTime());

                            long diff = d2.getTime() - d1.getTime();
                            // Truncating division yields 0 hours for anything under an hour, which
                            // is the only case shown; a start time already past is not.
                            long diffHours = diff / (60 * 60 * 1000);
                            // Boundaries: exactly 3,600,000 ms gives diffHours 1 and hides the
                            // counter, while a diff of 0 at the start time still shows 00:00:00.
                            if(diff>=0 && diffHours<1){
                                diff -= diffHours * (60 * 60 * 1000);
                                // From 1,770,000 ms: 29 minutes, 30,000 ms left, 30 seconds, shown
                                // as 00:29:30.
                                long diffMinutes = diff / (60 * 1000);
                                diff -= diffMinutes * (60 * 1000);
                                long diffSeconds = diff / 1000;

                                tvCounter.setVisibility(View.VISIBLE);
                                tvCounter.setText(String.format("%02d", diffHours)+":"+String.format("%02d", diffMinutes)+":"+String.format("%02d", diffSeconds));
                            }
                            else {
                                tvCounter.setVisibility(View.GONE);
                            }

                        }
                        else if (c_date_value.compareTo(e_date_value) > 0) {
                            tvCounter.setVisibility(View.GONE);
                        }
                        else if (c_date_value.compareTo(e_date_value) < 0) {
                            tvCounter.setVisibility(View.GONE);
                        }
                        else
                        {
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
        // The first run is queued at once on the main looper; later runs follow one second apart.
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
     * Swaps R.id.container to a fresh CardBackFragment; the last two animators only run if a
     * back-stack pop reverses this replace.
     */
    private void flipCard() {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out).replace(R.id.container, new CardBackFragment()).commit();
        }
}
