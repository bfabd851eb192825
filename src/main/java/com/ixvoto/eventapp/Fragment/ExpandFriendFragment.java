/*
 * Shows the profile of Constant.selectedFriend in seven text fields and a profile picture that
 * Picasso loads from App.ipUrl joined with the friend's image path, with a default image shown
 * while it loads. onResume marks tab 3 in MainActivity and hides the shared header.
 */
package com.ixvoto.eventapp.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoto.eventapp.MainActivity;
import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.App;
import com.ixvoto.eventapp.Utils.Constant;
import com.squareup.picasso.Picasso;

public class ExpandFriendFragment extends Fragment {
    public TextView tvName,tvStatus,tvMob,tvEmail,tvGender,tvCity,tvDOB;
    public ImageView imgProf;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_expand_friend,null);
        tvName=(TextView)v.findViewById(R.id.tvName);
        tvStatus=(TextView)v.findViewById(R.id.tvStatus);
        tvMob=(TextView)v.findViewById(R.id.tvMob);
        tvEmail=(TextView)v.findViewById(R.id.tvEmail);
        tvGender=(TextView)v.findViewById(R.id.tvGender);
        tvCity=(TextView)v.findViewById(R.id.tvCity);
        tvDOB=(TextView)v.findViewById(R.id.tvDOB);
        imgProf=(ImageView)v.findViewById(R.id.imgProf);
        // Constant.selectedFriend must be set before this view is created; the "" prefix shows a
        // null value as the text "null".
        tvName.setText(""+ Constant.selectedFriend.getName());
        tvStatus.setText(""+ Constant.selectedFriend.getStatus());
        tvMob.setText(""+ Constant.selectedFriend.getMob());
        tvEmail.setText(""+ Constant.selectedFriend.getEmail());
        tvGender.setText(""+ Constant.selectedFriend.getGender());
        tvCity.setText(""+ Constant.selectedFriend.getCity());
        tvDOB.setText(""+ Constant.selectedFriend.getDob());
        // The URL is App.ipUrl followed directly by the image path, with no separator added
        // between them.
        Picasso.with(getActivity()).load(App.ipUrl+Constant.selectedFriend.getImg()).placeholder(R.drawable.default_img).into(imgProf);
        return v;
    }

    @Override
    public void onResume() {
        // Hides the header that other tabs show, then redraws the tab bar for tab 3.
        MainActivity.tabPos=3;
        MainActivity.lnHeader.setVisibility(View.GONE);
        MainActivity.setTabView();
        super.onResume();
    }
}
