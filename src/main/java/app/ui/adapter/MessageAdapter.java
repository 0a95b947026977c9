/*
 * Makes each row a platform Switch labelled with the followed user's nickname and checked when
 * their push value is 1. Turning the switch passes the user's uid, the new value 1 or 0 and their
 * type to the activity's updatePushOptions.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.alsania.domain.MessageManageInfo;
import com.alsania.ui.MessageManageActivity;

import java.util.ArrayList;

/**
 * The rows of the push settings (MessageManageActivity): each followed user with a switch for their
 * pushes; turning it asks the activity to save the new choice.
 */
public class MessageAdapter extends BaseAdapter {
    private final MessageManageActivity activity;
    private ArrayList<MessageManageInfo> messages;

    public MessageAdapter(MessageManageActivity activity, ArrayList<MessageManageInfo> messages) {
        this.activity = activity;
        this.messages = messages;
    }

    public void setMessages(ArrayList<MessageManageInfo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The Switch is the whole row, so a recycled view is reused only when it already is one.
        Switch row = convertView instanceof Switch ? (Switch) convertView : new Switch(activity);
        final MessageManageInfo info = messages.get(position);
        // The old listener is removed before setChecked; otherwise setting the state of a recycled
        // row would fire the previous user's listener and send a change nobody made.
        row.setOnCheckedChangeListener(null);
        row.setText(info.getNickname());
        row.setChecked(info.getPush() == 1);
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                activity.updatePushOptions(info.getUid(), checked ? 1 : 0, info.getType());
            }
        });
        return row;
    }
}
