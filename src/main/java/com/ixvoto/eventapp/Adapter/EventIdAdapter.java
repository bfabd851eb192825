/*
 * Binds EventTicket items to rows with a name, a date and a time plus two text actions, and routes
 * taps to an OnShowUserList supplied by the caller. The inflation Context is the IDFragment's
 * activity, so the fragment must be attached when the adapter is created. Each bind sets three
 * click listeners again: the user-list text, the view-event text and the row itself, and each
 * calls a different listener method.
 */
package com.ixvoto.eventapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoto.eventapp.Fragment.IDFragment;
import com.ixvoto.eventapp.Interfaces.OnShowUserList;
import com.ixvoto.eventapp.Models.EventTicket;
import com.ixvoto.eventapp.R;

import java.util.ArrayList;

public class EventIdAdapter extends BaseAdapter
{
    Holder holder;

    public Context ct;
    public ArrayList<EventTicket> eArr=new ArrayList<EventTicket>();
    public OnShowUserList listner;

    /**
     * The listener is passed separately rather than cast from the Context, so any object that
     * implements OnShowUserList can receive the callbacks.
     */
    public EventIdAdapter(IDFragment frag, ArrayList<EventTicket> arrEvent, OnShowUserList instance)
    {
        this.ct=frag.getActivity();
        this.listner=instance;
        eArr=arrEvent;
    }
    @Override
    public int getCount()
    {
        return eArr.size();
    }
    @Override
    public EventTicket getItem(int i) {
        return eArr.get(i);
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup)
    {
        if (view == null)
        {

            view = LayoutInflater.from(ct).inflate(R.layout.custom_eventid_row, null);
            holder = new Holder();
            holder.tvTitle=(TextView)view.findViewById(R.id.tvTitle);
            holder.tvDate=(TextView)view.findViewById(R.id.tvDate);
            holder.tvTime=(TextView)view.findViewById(R.id.tvTime);
            holder.tvUserList=(TextView)view.findViewById(R.id.tvUserList);
            holder.tvViewEvent=(TextView)view.findViewById(R.id.tvViewEvent);

            view.setTag(holder);
        }
        else
        {
            holder = (Holder) view.getTag();
        }
        holder.tvTime.setText(""+eArr.get(i).geteTime());
        holder.tvDate.setText(""+eArr.get(i).geteDate());
        holder.tvTitle.setText(""+eArr.get(i).geteName());
        // The listener is replaced on every bind, so a recycled row passes the ticket now at
        // position i.
        holder.tvUserList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped text fades from 30% to full opacity over 4000 ms. The listener is
                // called at once, not when the fade ends.
                Animation anim = new AlphaAnimation(0.3f, 1.0f);
                anim.setDuration(4000);
                v.startAnimation(anim);
                listner.onShowUserList(v,eArr.get(i));
            }
        });
        holder.tvViewEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped view is passed here, so the receiver gets no ticket from this
                // callback.
                listner.onEventShow(v);
            }
        });

        // Taps on the two action texts go to their own listeners; this one fires for taps
        // elsewhere on the row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onCardShow(v,eArr.get(i));
            }
        });
        return view;
    }

    class Holder
    {
        TextView tvTitle,tvTime,tvDate,tvUserList,tvViewEvent;
    }

}
