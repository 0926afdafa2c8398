/*
 * Activity that inherits the sliding-menu activity behaviour unchanged and adds no members of its
 * own.
 */
package com.dortanor.mostmusic;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

public class BaseActivity extends SlidingActivity {
}
