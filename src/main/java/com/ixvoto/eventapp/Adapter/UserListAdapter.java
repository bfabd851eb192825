/*
 * Shows the users of an event as rows with a name, an image and a send-request text, for use
 * inside IDFragment. The inflation and image-loading Context is the fragment's activity. Taps on
 * the send-request text go to the OnSendRequestListner given to the constructor and carry that
 * row's EventUsers item.
 */
package com.ixvoto.eventapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoto.eventapp.Fragment.IDFragment;
import com.ixvoto.eventapp.Interfaces.OnSendRequestListner;
import com.ixvoto.eventapp.Models.EventUsers;
import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.App;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter
{
    Holder holder;

    public Context ct;
    public ArrayList<EventUsers> uArr=new ArrayList<EventUsers>();
    public OnSendRequestListner listner;

    public UserListAdapter(IDFragment frag, ArrayList<EventUsers> arrUser, OnSendRequestListner instance)
    {
        // The fragment must already be attached here, because its activity becomes the Context
        // used for inflation and for Picasso.
        this.ct=frag.getActivity();
        this.uArr=arrUser;
        this.listner=instance;
    }
    @Override
    public int getCount()
    {
        return uArr.size();
    }
    @Override
    public EventUsers getItem(int i) {
        return uArr.get(i);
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

            view = LayoutInflater.from(ct).inflate(R.layout.custom_userlist_row, null);
            holder = new Holder();
            holder.tvName=(TextView)view.findViewById(R.id.tvName);
            holder.tvSendReq=(TextView)view.findViewById(R.id.tvSendReq);
            holder.img=(ImageView)view.findViewById(R.id.img);

            view.setTag(holder);
        }
        else
        {
            holder = (Holder) view.getTag();
        }
        holder.tvName.setText(""+uArr.get(i).getName());
        // Loads App.ipUrl followed by the user's image path, and the default image is shown until
        // it loads.
        Picasso.with(ct).load(App.ipUrl+uArr.get(i).getImg()).placeholder(R.drawable.default_img).into(holder.img);

        // Only the send-request text gets a listener; the row itself has none in this adapter.
        holder.tvSendReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listner.onSendRequest(uArr.get(i));

            }
        });

        return view;
    }
    class Holder
    {
        TextView tvName,tvSendReq;
        ImageView img;
    }

}
