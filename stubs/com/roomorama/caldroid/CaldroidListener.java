// Stand-in for the Caldroid library's CaldroidListener (Caldroid 3.0.1 is on the old support
// library; this goes with the stand-in androidx CaldroidFragment).
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

    public abstract void onSelectDate(Date date, View view);

    public void onLongClickDate(Date date, View view) {
    }

    /** month is 1 to 12. */
    public void onChangeMonth(int month, int year) {
    }

    public void onCaldroidViewCreated() {
    }
}
