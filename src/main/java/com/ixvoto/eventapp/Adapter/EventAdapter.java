/*
 * Binds Events to rows showing a name, a date, a time and a round image loaded over the network,
 * and sends a row tap to the hosting Context as an OnExpandEvent callback. Rows are recycled
 * through a Holder stored as the view tag. Text, image and click listener are all set again each
 * time a row is bound.
 */
package com.ixvoto.eventapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoto.eventapp.CustomUtils.RoundImageView;
import com.ixvoto.eventapp.Interfaces.OnExpandEvent;
import com.ixvoto.eventapp.Models.Events;
import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.App;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EventAdapter extends BaseAdapter
{
    Holder holderl;

    public Context ct;
    public ArrayList<Events> eArr=new ArrayList<Events>();
    public OnExpandEvent listner;
    public EventAdapter(Context ct, ArrayList<Events> arrEvent)
    {
        this.ct=ct;
        this.eArr=arrEvent;
        // The Context must implement OnExpandEvent, or this cast throws ClassCastException when
        // the adapter is built.
        listner=(OnExpandEvent)ct;
    }
    @Override
    public int getCount()
    {
        return eArr.size();
    }
    @Override
    public Events getItem(int i)
    {
        return eArr.get(i);
    }
    @Override
    public long getItemId(int i)
    {
        return 0;
    }
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup)
    {
        if(convertView==null)
        {
            convertView= LayoutInflater.from(ct).inflate(R.layout.custom_event_row,null);
            holderl=new Holder();
            holderl.tvTitle=(TextView)convertView.findViewById(R.id.tvTitle);
            holderl.tvDate=(TextView)convertView.findViewById(R.id.tvDate);
            holderl.tvTime=(TextView)convertView.findViewById(R.id.tvTime);
            holderl.img=(RoundImageView)convertView.findViewById(R.id.img);
            convertView.setTag(holderl);
        }
        else
        {
            holderl=(Holder)convertView.getTag();
        }
        // Prefixing an empty string turns whatever the getter returns into text, and a null value
        // appears as the word null.
        holderl.tvDate.setText(""+eArr.get(i).getEventDate());
        holderl.tvTime.setText(""+eArr.get(i).getEventTime());
        holderl.tvTitle.setText(""+eArr.get(i).getEventName());

        // The image URL is App.ipUrl followed by the event's image path, and the placeholder shows
        // until the download completes.
        Picasso.with(ct).load(App.ipUrl+eArr.get(i).getEventImage()).placeholder(R.drawable.default_img).into(holderl.img);

        // The listener is set on every bind, not only at inflation, so a recycled row reports the
        // event at its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onExpandEvent(eArr.get(i),v);
            }
        });
        return convertView;
    }

    class Holder
    {
        public TextView tvTitle,tvDate,tvTime;
        public RoundImageView img;
    }

}
