/*
 * Toggles the H2 style, mirroring the H1 listener with setHeading(3) for H2. Switching H2 on first
 * clears any active H4, H3 or H1 by calling their setHeading values of 5, 4 and 2 again.
 */
package com.example.wls.demo;

import android.view.View;

class PushArticleHeading2ClickListener implements View.OnClickListener {
    final PushArticleActivity activity;

    PushArticleHeading2ClickListener(PushArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Example: with H1 on, a click sets heading2Pending, resets the H1 icon and calls
        // setHeading(2), then setHeading(3) below.
        if (!activity.heading2Pending) {
            activity.heading2Pending = true;
            activity.findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2_to);
            if (activity.heading4Pending) {
                activity.heading4Pending = false;
                activity.findViewById(R.id.action_heading4_img).setBackgroundResource(R.drawable.h4);
                activity.editor.setHeading(5);
            }
            if (activity.heading3Pending) {
                activity.heading3Pending = false;
                activity.findViewById(R.id.action_heading3_img).setBackgroundResource(R.drawable.h3);
                activity.editor.setHeading(4);
            }
            if (activity.heading1Pending) {
                activity.heading1Pending = false;
                activity.findViewById(R.id.action_heading1_img).setBackgroundResource(R.drawable.h1);
                activity.editor.setHeading(2);
            }
        } else {
            // When H2 is already on, only the flag and icon reset here; the call below switches H2
            // off.
            activity.heading2Pending = false;
            activity.findViewById(R.id.action_heading2_img).setBackgroundResource(R.drawable.h2);
        }
        activity.editor.setHeading(3);
    }
}
