/*
 * Shows UserRequest entries as rows with a name and a profile image loaded over the network, and
 * passes the tapped entry to the hosting Context through OnExpandFriendProfile. Rows reuse a
 * Holder cached in the view tag. Name, image and click listener are bound again on every getView
 * call, so recycled rows always reflect their current position.
 */
package com.ixvoto.eventapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoto.eventapp.Interfaces.OnExpandFriendProfile;
import com.ixvoto.eventapp.Models.UserRequest;
import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.App;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FriendAdapter extends BaseAdapter
{
    Holder holder;

    public Context ct;
    public ArrayList<UserRequest> frndArr=new ArrayList<UserRequest>();
    public OnExpandFriendProfile listner;
    public FriendAdapter(Context ct, ArrayList<UserRequest> arrFrnd)
    {
        this.ct=ct;
        this.frndArr=arrFrnd;
        // The Context must implement OnExpandFriendProfile, or this cast throws ClassCastException
        // at construction.
        listner=(OnExpandFriendProfile)ct;
    }
    @Override
    public int getCount()
    {
        return frndArr.size();
    }
    @Override
    public UserRequest getItem(int i) {
        return frndArr.get(i);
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

            view = LayoutInflater.from(ct).inflate(R.layout.custom_friend_row, null);
            holder = new Holder();
            holder.tvName=(TextView)view.findViewById(R.id.tvName);
            holder.imgProf=(ImageView)view.findViewById(R.id.imgProf);

            view.setTag(holder);
        }
        else
        {
            holder = (Holder) view.getTag();
        }
        holder.tvName.setText(""+frndArr.get(i).getName());
        // Loads App.ipUrl plus the entry's image path into the row, and the default image shows
        // while it loads.
        Picasso.with(ct).load(App.ipUrl+frndArr.get(i).getImg()).placeholder(R.drawable.default_img).into(holder.imgProf);

       view.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The whole row dims to 30% opacity and fades back in over four seconds. The
               // profile callback runs right away with the entry at position i.
               Animation anim = new AlphaAnimation(0.3f, 1.0f);
               anim.setDuration(4000);
               v.startAnimation(anim);
               listner.onExpandFriendProfile(frndArr.get(i));
           }
       });
        return view;
    }

    class Holder
    {
        public TextView tvName;
        public ImageView imgProf;
    }

}
