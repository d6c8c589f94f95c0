/*
 * Stand-in for EasyFlipView (com.wajahatkarim3.easyflipview), a library that no reachable registry
 * serves, written from DroidPoker's calls: a frame holding two sides, the first child the front and
 * the second the back, that shows one of them and flips over to the other.
 */
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {
    private boolean mFrontSide = true;
    private int mFlipDuration = 400;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public boolean isFrontSide() {
        return mFrontSide;
    }

    public void setFlipDuration(int flipDuration) {
        mFlipDuration = flipDuration;
    }

    /**
     * Turns the view edge-on in half the duration, shows the other side, and turns it back.
     */
    public void flipTheView() {
        mFrontSide = !mFrontSide;
        animate().cancel();
        animate().rotationY(90).setDuration(mFlipDuration / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                showSide();
                setRotationY(-90);
                animate().rotationY(0).setDuration(mFlipDuration / 2);
            }
        });
    }

    private void showSide() {
        getChildAt(0).setVisibility(mFrontSide ? VISIBLE : INVISIBLE);
        getChildAt(1).setVisibility(mFrontSide ? INVISIBLE : VISIBLE);
    }
}
