/*
 * Builds a centered, cancellable progress dialog whose title is a random quote from the App
 * singleton's quote list, or "Please wait ..." when the list is empty or the chosen quote is
 * blank. A HorizontalDottedProgress filling the whole content area shows the progress.
 */
package com.ixvoto.eventapp.CustomUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.App;

import java.util.Random;

public class TransparentProgressDialog extends Dialog {
    public HorizontalDottedProgress pb;
    public App app;
    private Random randomGenerator;
    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
        super(context,R.style.TransparentProgressDialog);
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlmp);
         app=App.getInstance();
        randomGenerator = new Random();
        if (app.getQouteArr().size() > 0) {
            // nextInt(size) returns an index from 0 to size-1; the size check above keeps it from
            // being called with 0, where it would throw.
            int index = randomGenerator.nextInt(app.getQouteArr().size());
            // Prefixing with "" turns a null quote into the text "null", so only a non-null empty
            // quote falls back to the default title.
            String item = "" + app.getQouteArr().get(index).getQuote();
            if(item.equalsIgnoreCase("")){
                setTitle("Please wait ...");
            }
            else
            setTitle(""+ item);
        }
        else
        setTitle("Please wait ...");
        setCancelable(true);
        // With a null listener, cancelling by back press or an outside touch only closes the
        // dialog.
        setOnCancelListener(null);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        pb = new HorizontalDottedProgress(context);
        layout.addView(pb, params);
        addContentView(layout, params);
    }
    @Override
    public void show() {
        super.show();
    }
}
