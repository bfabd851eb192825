/*
 * Shows a profile screen: a header with name, mobile number and photo, and three tab rows that
 * each swap a different child screen into the frmlyt container. Views are looked up once per
 * onCreateView and kept in fields, three of them static so onSetProfile writes into the most
 * recently inflated header. The edit-profile screen loads first, and onResume marks tab 3 in
 * MainActivity.
 */
package com.ixvoto.eventapp.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoto.eventapp.MainActivity;
import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.App;
import com.squareup.picasso.Picasso;

public class ProfileFragment extends Fragment {
    public LinearLayout lnRequest,lnEditProf,lnFriend;
    /**
     * Static, so these point at the views of the latest instance to run onCreateView; they stay
     * null until one has.
     */
    public static TextView tvName,tvMob;
    public static ImageView imgUser;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_profile,null);


        lnEditProf = (LinearLayout) v.findViewById(R.id.lnEditProf);
        lnRequest = (LinearLayout) v.findViewById(R.id.lnRequest);
        lnFriend = (LinearLayout) v.findViewById(R.id.lnFriend);
        tvName = (TextView) v.findViewById(R.id.tvName);
        tvMob = (TextView) v.findViewById(R.id.tvMob);
        imgUser = (ImageView) v.findViewById(R.id.imgUser);


        // Each tab listener first paints its own row prof_tab_selected and the other two white, so
        // one row looks selected, then replaces the content of frmlyt.
        lnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnRequest.setBackgroundColor(getActivity().getResources().getColor(R.color.prof_tab_selected));
                lnEditProf.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                lnFriend.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));

                // The swap goes through the activity's support fragment manager, and replace
                // removes whatever fragment currently sits in frmlyt before adding the new one.
                FragmentManager fragManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragTransaction = fragManager.beginTransaction();

                fragTransaction.replace(R.id.frmlyt, new FriendRequestFragment());
                fragTransaction.commit();
            }
        });
        lnEditProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnEditProf.setBackgroundColor(getActivity().getResources().getColor(R.color.prof_tab_selected));
                lnRequest.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                lnFriend.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));


                FragmentManager fragManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragTransaction = fragManager.beginTransaction();

                fragTransaction.replace(R.id.frmlyt, new EditProfileFragment());
                fragTransaction.commit();
            }
        });
        lnFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnEditProf.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                lnRequest.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                lnFriend.setBackgroundColor(getActivity().getResources().getColor(R.color.prof_tab_selected));

                FragmentManager fragManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragTransaction = fragManager.beginTransaction();

                fragTransaction.replace(R.id.frmlyt, new FriendFragment());
                fragTransaction.commit();
            }
        });


        // Loads the edit-profile screen as the starting tab; commit only schedules the
        // transaction, so it runs after this method has returned the view.
        FragmentManager fragManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragManager.beginTransaction();

        fragTransaction.replace(R.id.frmlyt, new EditProfileFragment());
        fragTransaction.commit();

        return v;
    }

    /**
     * Sets MainActivity.tabPos to 3 and hides lnHeader before calling setTabView, so that call
     * sees the new position; super.onResume() runs last.
     */
    @Override
    public void onResume() {
        MainActivity.tabPos = 3;
        MainActivity.lnHeader.setVisibility(View.GONE);
        MainActivity.setTabView();
        super.onResume();
    }

    /**
     * Needs onCreateView to have set the static views first. Prefixing with an empty string shows
     * a null argument as the text null instead of throwing. The photo URL is App.ipUrl with p_pic
     * appended as is, e.g. uploads/a.jpg goes straight after the base, and default_img shows until
     * the load finishes.
     */
    public void onSetProfile(String p_pic,String name,String mob){
        tvMob.setText("" + mob);
        tvName.setText(""+name);

        Context ct = getActivity();
        // Skips the image load while detached, because Picasso.with needs a Context; the text is
        // still updated.
        if(ct != null){
            Picasso.with(getActivity()).load(App.ipUrl + p_pic)
                    .placeholder(R.drawable.default_img)
                    .into(imgUser);
        }
    }
}
