/*
 * Draws the first ViewAnimator panel, shown while content loads. With Main.SHOW_SPLASH set, it is
 * light grey with the logo centred; otherwise it is plain black with no children.
 */
package com.norrivan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kaminggi.pahlawanpahlawanbangsa.R;

public class LoadingView extends RelativeLayout {

    public LoadingView(Context c) {
        super(c);

        // Layout self.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (Main.SHOW_SPLASH) {
            setBackgroundDrawable(new ColorDrawable(0xFFF6F6F6));
        } else {
            setBackgroundDrawable(new ColorDrawable(0xFF000000));
        }

        // The same flag is tested again here, so the logo appears only together with the light
        // background.
        if (Main.SHOW_SPLASH) {
            final ImageView iv = new ImageView(c);
            iv.setBackgroundResource(R.drawable.logo);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(iv, lp);
        }

    }

}
