/*
 * Dialog that keeps a cover overlay on its host in step with its own visibility. Each constructor
 * sets exactly one host, either an ArmyFragment or a JoinTeamGroupActivity. show first asks the
 * host to show its cover, and dismiss first has the host restore its title icon or open button and
 * remove the cover before the dialog itself closes.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;

import com.alsania.fragment.ArmyFragment;
import com.alsania.ui.JoinTeamGroupActivity;

/**
 * 加入公会对话框
 */
public class TeamJoinDialog extends Dialog {

    private ArmyFragment armyFragment;
    private JoinTeamGroupActivity joinActivity;

    public TeamJoinDialog(Context context, ArmyFragment armyFragment, int theme) {
        super(context, theme);
        this.armyFragment = armyFragment;
    }

    public TeamJoinDialog(Context context, JoinTeamGroupActivity joinTeamGroupActivity, int theme) {
        super(context, theme);
        joinActivity = joinTeamGroupActivity;
    }

    @Override
    public void dismiss() {
        if (armyFragment != null){
            armyFragment.updateTitleIcon();
            armyFragment.dismissCoverDialog();
        }
        if (joinActivity != null){
            joinActivity.resetOpenButton();
            joinActivity.dismissCover();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        if (armyFragment != null){
            armyFragment.showCoverDialog();
        }
        if (joinActivity != null){
            joinActivity.showCoverDialog();
        }
        super.show();
    }

}
