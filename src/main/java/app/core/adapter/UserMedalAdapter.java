package app.core.adapter;

import android.content.Context;
import android.view.View;

import app.ui.adapter.MedalAdapter;

/** The medal page's list of user medals; shown like the anchor medals (MedalAdapter). */
public class UserMedalAdapter extends MedalAdapter {
    public UserMedalAdapter(Context context, int mode, View.OnClickListener clickListener) {
        super(context, mode, clickListener);
    }
}
