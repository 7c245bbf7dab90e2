/*
 * Ties the profile header to list scrolling: it slides the header up, bounded by a minimum, and
 * moves the avatar toward the action bar icon.
 */
package com.example.wls.demo;

import android.widget.AbsListView;

class OtherPeopleScrollListener implements AbsListView.OnScrollListener{
    final OtherPeopleActivity owner;

    OtherPeopleScrollListener(OtherPeopleActivity otherPeopleActivity) {
        owner = otherPeopleActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        int scrollY = owner.getScrollY();

        // If mMinHeaderTranslation is -300, then scrollY 150 gives -150 and scrollY 500 stops at
        // -300.
        owner.headLayout.setTranslationY(Math.max(-scrollY, owner.mMinHeaderTranslation));

        // In that example the ratio is 0.5 at -150 and 1 at the limit; the clamp keeps it within
        // 0..1.
        float ratio = OtherPeopleActivity.clamp(owner.headLayout.getTranslationY() / owner.mMinHeaderTranslation, 0.0f, 1.0f);

        owner.interpolate(owner.mImageHeade, owner.getActionBarIconView(), owner.mSmoothInterpolator.getInterpolation(ratio));
    }

}
