// Stand-in for the SlidingMenu library, which no package registry serves (see README: stubs/).
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.view.LayoutInflater;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the SlidingMenu library's activity (see SlidingMenu): its content view is the
 * sliding menu's content, and setBehindContentView sets the left menu.
 */
public class SlidingActivity extends Activity {
    private SlidingMenu slidingMenu;

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        getSlidingMenu().setContent(LayoutInflater.from(this).inflate(layoutResID, slidingMenu, false));
        super.setContentView(slidingMenu);
    }

    public void setBehindContentView(int layoutResID) {
        getSlidingMenu().setMenu(LayoutInflater.from(this).inflate(layoutResID, slidingMenu, false));
    }
}
