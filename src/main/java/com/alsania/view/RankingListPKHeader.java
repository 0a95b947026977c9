/*
 * Fills the PK variant of the anchor header from a list of PK entries, reusing the avatar,
 * nickname, level, room-id and live-status view lists it inherits. Each avatar click passes a
 * login check, then a privacy-consent check, and only then opens CardActivity with the entry's uid
 * and entry type.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.elbedex.ui.R;
import com.renmezo.ImageLoader2;
import com.alsania.domain.EnterType;
import com.alsania.domain.PKListBean;
import com.alsania.ui.CardActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.PrivacyHelper;

import java.util.List;

public class RankingListPKHeader extends RankingListAnchorHeader {

  public RankingListPKHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public RankingListPKHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RankingListPKHeader(Context context) {
    super(context);
  }

  /**
   * A null or empty list leaves the views unchanged. Entries map to views by index, so the list
   * must not exceed the number of avatar views.
   */
  public void setPKData(List<PKListBean> PKBeans, EnterType enterType) {
    if (PKBeans == null || PKBeans.size() <= 0) return;
    for (int i = 0; i < PKBeans.size(); i++) {
      PKListBean itemPKBean = PKBeans.get(i);
      avatarViews.get(i).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // A true result from the login helper ends the click here.
          if(LoginListDialogActivity.startActivity((Activity) getContext())){
            return;
          }
          if (!PrivacyHelper.isPrivacyAgreed()) {
            // The dialog is shown and the click ends; agreeing does not resume navigation, so the
            // user must click again.
            PrivacyHelper.showPrivacyDialog((Activity) getContext(), new PrivacyHelper.PrivacyAgreeListener() {
              @Override
              public void userAction(boolean isAgree) {
              }
            });
            return;
          }
          Intent intent = new Intent();
          intent.setClass(RankingListPKHeader.this.context,CardActivity.class);
          Bundle bundle = new Bundle();
          // The uid goes in a bundle under "id", while the entry type is added as a separate
          // extra.
          bundle.putInt("id", itemPKBean.uid);
          intent.putExtra("enterType", enterType);
          intent.putExtras(bundle);
          RankingListPKHeader.this.context.startActivity(intent);
        }
      });
      ImageLoader2.resizedCropped(context, itemPKBean.avatar, R.drawable.ranking_list_default_avatar_bg,
        R.drawable.ranking_list_default_avatar_bg, avatarViews.get(i));
      nicknameViews.get(i).setText(itemPKBean.nickname);
      imageLoader.displayImage(itemPKBean.gradeIcon, levelViews.get(i));
      // The rank value is formatted into the contribution string and shown in the room-id view.
      roomIdViews.get(i).setText(String.format(context.getString(R.string.ranking_list_pk_contribute), itemPKBean.rankValue));
      // liveStatus 1 shows and plays the animation; any other value hides the view and stops it,
      // so a reused view keeps no old animation.
      if (itemPKBean.liveStatus == 1) {
        liveStatusViews.get(i).setVisibility(View.VISIBLE);
        ImageLoader2.loadSvgaAnimation(context, "top3_living.svga", liveStatusViews.get(i));
      } else {
        liveStatusViews.get(i).setVisibility(View.GONE);
        ImageLoader2.stopSvgaAnimation(liveStatusViews.get(i));
      }
    }
  }
}
