/*
 * Supplies a spinner with one text row per city string, read from a list the caller owns. getView
 * inflates the row layout only when no recycled view is offered, caches its TextView in a Holder
 * kept as the view tag, and sets the text again on every call.
 */
package com.ixvoto.eventapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoto.eventapp.R;

import java.util.ArrayList;

public class CitySpinnerAdapter extends BaseAdapter
{
    /**
     * Holder of the row currently being bound; it is overwritten on each getView call, so it means
     * something only during that call.
     */
    Holder holderl;

    public Context ct;
    public ArrayList<String> cityArr=new ArrayList<String>();
    public CitySpinnerAdapter(Context ct, ArrayList<String> arrCity)
    {
        this.ct=ct;
        // Keeps the caller's list itself rather than a copy, so later changes to that list are
        // what getCount and getView read.
        this.cityArr=arrCity;
    }
    @Override
    public int getCount()
    {
        return cityArr.size();
    }
    @Override
    public Object getItem(int i)
    {
        return cityArr.get(i);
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
            convertView= LayoutInflater.from(ct).inflate(R.layout.custom_spinner_row,null);
            holderl=new Holder();
            holderl.tvTitle=(TextView)convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holderl);
        }
        else
        {
            holderl=(Holder)convertView.getTag();
        }
        holderl.tvTitle.setText(""+cityArr.get(i));
        return convertView;
    }

    class Holder
    {
        public TextView tvTitle;
    }

}
