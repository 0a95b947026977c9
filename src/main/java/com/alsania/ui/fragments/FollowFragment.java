package com.alsania.ui.fragments;

import android.os.Bundle;

/**
 * The users a user follows: the fans list asking the friends task (10015) for type 2, the followed users.
 */
public class FollowFragment extends FansFragment {

    public static FollowFragment newInstance(int uid) {
        FollowFragment fragment = new FollowFragment();
        Bundle args = new Bundle();
        args.putInt("fuid", uid);
        args.putInt("type", 2);
        fragment.setArguments(args);
        return fragment;
    }
}
