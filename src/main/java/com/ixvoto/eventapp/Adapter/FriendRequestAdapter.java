/*
 * Lists UserRequest entries, each with a name, a profile image and accept and reject texts, and
 * reports the chosen action to the hosting Context as a FriendRequestActionListner. The adapter
 * only passes on the choice together with the request object. Removing or updating the row is left
 * to the receiver, which holds the same list given to the constructor.
 */
package com.ixvoto.eventapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoto.eventapp.Interfaces.FriendRequestActionListner;
import com.ixvoto.eventapp.Models.UserRequest;
import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.App;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FriendRequestAdapter extends BaseAdapter
{
    Holder holder;

    public Context ct;
    public ArrayList<UserRequest> reqArr=new ArrayList<UserRequest>();
    public FriendRequestActionListner listner;
    public FriendRequestAdapter(Context ct, ArrayList<UserRequest> arrRequest)
    {
        this.ct=ct;
        this.reqArr=arrRequest;
        // The Context must implement FriendRequestActionListner, or this cast throws
        // ClassCastException when the adapter is built.
        listner=(FriendRequestActionListner)ct;
    }
    @Override
    public int getCount()
    {
        return reqArr.size();
    }
    @Override
    public UserRequest getItem(int i) {
        return reqArr.get(i);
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

            view = LayoutInflater.from(ct).inflate(R.layout.custom_friend_req_row, null);
            holder = new Holder();
            holder.tvName=(TextView)view.findViewById(R.id.tvName);
            holder.tvAccept=(TextView)view.findViewById(R.id.tvAccept);
            holder.tvReject=(TextView)view.findViewById(R.id.tvReject);
            holder.imgProf=(ImageView) view.findViewById(R.id.imgProf);

            view.setTag(holder);
        }
        else
        {
            holder = (Holder) view.getTag();
        }
        // Prefixing an empty string turns the name into text, and a null name is shown as the word
        // null.
        holder.tvName.setText(""+reqArr.get(i).getName());
        // The image URL is App.ipUrl joined with the request's image path, and the placeholder
        // stays until the image arrives.
        Picasso.with(ct).load(App.ipUrl+reqArr.get(i).getImg()).placeholder(R.drawable.default_img).into(holder.imgProf);
        // Both action listeners are replaced on every bind so that a recycled row acts on the
        // request now at its position.
        holder.tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onAccept(reqArr.get(i));
            }
        });
        holder.tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onReject(reqArr.get(i));
            }
        });
        return view;
    }

    class Holder
    {
        public TextView tvAccept,tvReject,tvName;
        public ImageView imgProf;
    }

}
