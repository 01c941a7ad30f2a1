/*
 * Builds a full-screen panel with a light background and a title line stacked over an author line,
 * centred together. loadXML then fills both lines from the cover entry of the map that
 * Main.readBook produces.
 */
package com.norrivan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Full-screen cover panel with the book's title and author centred.
 */
public class CoverView extends RelativeLayout {

    private final TextView title;
    private final TextView author;

    public CoverView(Context c) {
        super(c);

        // Layout self.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundDrawable(new ColorDrawable(0xFFF6F6F6));

        title = new TextView(c);
        title.setTextSize(26);
        title.setTextColor(0xFF222222);
        title.setGravity(Gravity.CENTER);

        author = new TextView(c);
        author.setTextSize(16);
        author.setTextColor(0xFF666666);
        author.setGravity(Gravity.CENTER);

        // The two lines share one wrap-content vertical box, so centring the box centres both at
        // once.
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(title);
        box.addView(author);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(box, lp);
    }

    /**
     * Takes the element-name-to-attributes map; with no cover element, both lines keep whatever
     * text they already had.
     */
    public void loadXML(Map<String, Map<String, Object>> xml) {
        Map<String, Object> m = xml.get("cover");
        if (m != null) {
            title.setText(String.valueOf(m.get("title")));
            author.setText(String.valueOf(m.get("author")));
        }
    }
}
