/*
 * Builds a full-screen panel with a light grey background, a centred logo and, when
 * Main.SHOW_ABOUT is set, a small grey HTML footer pinned to the bottom whose link can be tapped.
 * A click listener set on the panel is also passed to both children, so the whole screen acts as
 * one button.
 */
package com.norrivan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kaminggi.pahlawanpahlawanbangsa.R;

public class AboutView extends RelativeLayout {

    private final TextView tv;
    private final ImageView iv;

    public AboutView(Context c) {
        super(c);

        // Layout self.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The grey here matches the splash background that LoadingView uses when its splash flag
        // is on.
        setBackgroundDrawable(new ColorDrawable(0xFFF6F6F6));

        iv = new ImageView(c);
        tv = new TextView(c);

        // Layout Icon Image View.
        iv.setBackgroundResource(R.drawable.logo);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Layout Text View.
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // LinkMovementMethod is what makes the anchor in the HTML text respond to taps; without it
        // the link is drawn but does nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setTextSize(12);
        tv.setTextColor(0xFF666666);

        // With the flag off, the text view is still added but stays empty, so only the logo shows.
        if (Main.SHOW_ABOUT) {
            tv.setText(Html.fromHtml("<br>This app is powered by <b>NorriVan Reader</b>.<br>" + "Help, Troubleshooting and Information can be found at <a href='http://reader.example'>reader.example</a>"));
        }

        addView(iv, lp);
        addView(tv, lp2);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Passing the listener on to both children lets a tap anywhere, including on the logo or
        // the footer text, reach the same handler.
        super.setOnClickListener(l);
        tv.setOnClickListener(l);
        iv.setOnClickListener(l);
    }
}
