/*
 * Picks which ViewDataBinding class to build for an inflated layout. A layout resource id is first
 * turned into a dense internal id from 1 to 85 through INTERNAL_LAYOUT_ID_LOOKUP. The root view's
 * tag is then checked against the exact tag string for that layout before the matching binding
 * class is constructed. Single-view requests go to one of two helper switches in blocks of 50
 * internal ids, while the View-array overload handles just seven layouts in its own switch. Two
 * nested tables, built on first use, answer the reverse tag-to-layout lookup and the BR-id-to-name
 * lookup.
 */
package com.elbedex.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.binding.ActivityAvatarFrameBindingImpl;
import com.elbedex.ui.binding.AnchorDataFragmentBinding;
import com.elbedex.ui.binding.AnchorSearchBinding;
import com.elbedex.ui.binding.CylaRaPkOutsideBindingImpl;
import com.elbedex.ui.binding.CylaRaUserInfoBinding;
import com.elbedex.ui.binding.AvatarFrameBindingImpl;
import com.elbedex.ui.binding.AvatarFrameBuyDialogBinding;
import com.elbedex.ui.binding.BountyPkBindingImpl;
import com.elbedex.ui.binding.ChestBoxSwitchSettingsBinding;
import com.elbedex.ui.binding.DialogCylaRaMicApplyBindingImpl;
import com.elbedex.ui.binding.DialogCylaRaNoticeBindingImpl;
import com.elbedex.ui.binding.DialogCylaRaPkCloseConfirmBindingImpl;
import com.elbedex.ui.binding.DialogCylaRaPkInnerSelectTimeBinding;
import com.elbedex.ui.binding.DialogCylaRaSetBgBindingImpl;
import com.elbedex.ui.binding.DialogCameraVoiceSettingBindingImpl;
import com.elbedex.ui.binding.DialogCocosCreatorBindingImpl;
import com.elbedex.ui.binding.DialogCommonConfirmRightBinding;
import com.elbedex.ui.binding.DialogFansClubLevelUpdateBindingImpl;
import com.elbedex.ui.binding.DialogFansClubTaskProgressBindingImpl;
import com.elbedex.ui.binding.DialogFansClubViewHintBindingImpl;
import com.elbedex.ui.binding.DialogGarvoVioRankBinding;
import com.elbedex.ui.binding.DialogTextConfirmBindingImpl;
import com.elbedex.ui.binding.EditTaskBindingImpl;
import com.elbedex.ui.binding.EmptyRecyclerBinding;
import com.elbedex.ui.binding.EmptyRecyclerBindingImpl;
import com.elbedex.ui.binding.FansClubAnchorBindingImpl;
import com.elbedex.ui.binding.FansClubBindingImpl;
import com.elbedex.ui.binding.FansClubDetailBindingImpl;
import com.elbedex.ui.binding.FansClubExitDialogBindingImpl;
import com.elbedex.ui.binding.FansClubH5Binding;
import com.elbedex.ui.binding.FansClubJoinDialogBindingImpl;
import com.elbedex.ui.binding.FansClubPrivilegeBindingImpl;
import com.elbedex.ui.binding.FansClubQuitDialogBinding;
import com.elbedex.ui.binding.FansClubRankBindingImpl;
import com.elbedex.ui.binding.FollowConfirmBinding;
import com.elbedex.ui.binding.FragmentAnchorTaskBindingImpl;
import com.elbedex.ui.binding.FragmentCylaRaPushBindingImpl;
import com.elbedex.ui.binding.FragmentAvatarFrameBindingImpl;
import com.elbedex.ui.binding.FragmentBusinessAnalysisBindingImpl;
import com.elbedex.ui.binding.GiftAnimationBindingImpl;
import com.elbedex.ui.binding.GiftPanelBinding;
import com.elbedex.ui.binding.GarvoVioDialogBindingImpl;
import com.elbedex.ui.binding.GarvoVioGiftInfoBindingImpl;
import com.elbedex.ui.binding.GarvoVioRankLightBindingImpl;
import com.elbedex.ui.binding.GarvoVioTabsBindingImpl;
import com.elbedex.ui.binding.GuildAssistantBindingImpl;
import com.elbedex.ui.binding.GuildTaskBinding;
import com.elbedex.ui.binding.GuildYesterdayDataBindingImpl;
import com.elbedex.ui.binding.HallRecommendDialogBindingImpl;
import com.elbedex.ui.binding.InviteCardBindingImpl;
import com.elbedex.ui.binding.ItemAvatarFrameBinding;
import com.elbedex.ui.binding.LightCategoryBinding;
import com.elbedex.ui.binding.LoginListDialogBinding;
import com.elbedex.ui.binding.MicControlBinding;
import com.elbedex.ui.binding.ModifyNoticeBindingImpl;
import com.elbedex.ui.binding.NavBarBindingImpl;
import com.elbedex.ui.binding.NoteDialogBindingImpl;
import com.elbedex.ui.binding.NotifyPermissionsPushDialogBindingImpl;
import com.elbedex.ui.binding.PkAppointSearchBindingImpl;
import com.elbedex.ui.binding.PkAppointTabBinding;
import com.elbedex.ui.binding.PkMuteSettingDialogBindingImpl;
import com.elbedex.ui.binding.PkOutsideFinishDialogBindingImpl;
import com.elbedex.ui.binding.PkScoreBinding;
import com.elbedex.ui.binding.PublishLevelBinding;
import com.elbedex.ui.binding.PublishSettingDialogBindingImpl;
import com.elbedex.ui.binding.RankDialogBindingImpl;
import com.elbedex.ui.binding.RemoveAccountVerifyBindingImpl;
import com.elbedex.ui.binding.RoleListBindingImpl;
import com.elbedex.ui.binding.RoomInvitePromoterBindingImpl;
import com.elbedex.ui.binding.RoomManageDialogBinding;
import com.elbedex.ui.binding.RoomManageForbiddenDialogBindingImpl;
import com.elbedex.ui.binding.RoomManageSubDialogLayoutBinding;
import com.elbedex.ui.binding.RoomManageSubListBinding;
import com.elbedex.ui.binding.RoomProgrammeBindingImpl;
import com.elbedex.ui.binding.SendTogetherViewBindingImpl;
import com.elbedex.ui.binding.SpaceCenterContentBindingImpl;
import com.elbedex.ui.binding.SpaceCenterContentItemBindingImpl;
import com.elbedex.ui.binding.StageRoomProgrammeBinding;
import com.elbedex.ui.binding.TaskListBinding;
import com.elbedex.ui.binding.TeamPkBinding;
import com.elbedex.ui.binding.TextDecorationBinding;
import com.elbedex.ui.binding.TodayDataBindingImpl;
import com.elbedex.ui.binding.TrafficCardDialogBindingImpl;
import com.elbedex.ui.binding.ViewPagerNavBinding;
import com.elbedex.ui.binding.WebViewCardBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers this module's layouts with the data binding runtime by overriding the DataBinderMapper
 * hooks. All state is static and filled by static initializers: the internal-id table when this
 * class is initialized, and the two nested tables on their first use. Instances hold no fields of
 * their own, so any instance answers every lookup the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 85 with no gaps, one per layout, in the same order as the static
   * block. Zero is never used because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not registered here".
   */
  private static final int LAYOUT_ACTIVITYAVATARFRAME = 1;

  private static final int LAYOUT_ACTIVITYEDITTASK = 2;

  private static final int LAYOUT_ACTIVITYFANSCLUBRANK = 3;

  private static final int LAYOUT_ACTIVITYFANSCLUBTASKPROGRESS = 4;

  private static final int LAYOUT_ACTIVITYGUILDASSISTANT = 5;

  private static final int LAYOUT_ACTIVITYGUILDTASKS = 6;

  private static final int LAYOUT_ACTIVITYGUILDYESTERDAYDATA = 7;

  private static final int LAYOUT_ACTIVITYMODIFYNOTICE = 8;

  private static final int LAYOUT_AVATARFRAMEBUYDIALOGLAYOUT = 9;

  private static final int LAYOUT_CHESTBOXSWITCHDIALOGLAYOUT = 10;

  private static final int LAYOUT_DIALOGAUDIOROOMMICAPPLY = 11;

  private static final int LAYOUT_DIALOGAUDIOROOMMICEMPTY = 12;

  private static final int LAYOUT_DIALOGAUDIOROOMNOTICE = 13;

  private static final int LAYOUT_DIALOGAUDIOROOMPKCLOSECONFIRM = 14;

  /**
   * The constant names follow the layout file names, not the binding classes they produce; the
   * class built for each id is fixed only by its switch case further down.
   */
  private static final int LAYOUT_DIALOGAUDIOROOMPKINNERSELECTTIME = 15;

  private static final int LAYOUT_DIALOGAUDIOROOMPKOUTSIDEFINISH = 16;

  private static final int LAYOUT_DIALOGAUDIOROOMPKOUTSIDEHOSTOPERATE = 17;

  private static final int LAYOUT_DIALOGAUDIOROOMPKOUTSIDEINPK = 18;

  private static final int LAYOUT_DIALOGAUDIOROOMPKOUTSIDEINVITED = 19;

  private static final int LAYOUT_DIALOGAUDIOROOMPKOUTSIDEINVITING = 20;

  private static final int LAYOUT_DIALOGAUDIOROOMPKOUTSIDESEARCH = 21;

  private static final int LAYOUT_DIALOGAUDIOROOMPKSELECTTIME = 22;

  private static final int LAYOUT_DIALOGAUDIOROOMROLEOPERATION = 23;

  private static final int LAYOUT_DIALOGAUDIOROOMSETBG = 24;

  private static final int LAYOUT_DIALOGCAMERAVOICESETTING = 25;

  private static final int LAYOUT_DIALOGCOCOSCREATOR = 26;

  private static final int LAYOUT_DIALOGCOMMONCONFIRMLEFT = 27;

  private static final int LAYOUT_DIALOGCOMMONCONFIRMRIGHT = 28;

  private static final int LAYOUT_DIALOGFANSCLUBEXIT = 29;

  private static final int LAYOUT_DIALOGFANSCLUBH5 = 30;

  private static final int LAYOUT_DIALOGFANSCLUBJOIN = 31;

  private static final int LAYOUT_DIALOGFANSCLUBLEVELUPDATE = 32;

  private static final int LAYOUT_DIALOGFANSCLUBMEMBER = 33;

  private static final int LAYOUT_DIALOGFANSCLUBPRIVILEGE = 34;

  private static final int LAYOUT_DIALOGFANSCLUBQUIT = 35;

  private static final int LAYOUT_DIALOGFANSCLUBRANK = 36;

  private static final int LAYOUT_DIALOGFANSCLUBTASK = 37;

  private static final int LAYOUT_DIALOGFANSCLUBTASKPROGRESS = 38;

  private static final int LAYOUT_DIALOGFANSCLUBVIEWHINT = 39;

  private static final int LAYOUT_DIALOGGIFTPAVILIONGIFTINFO = 40;

  private static final int LAYOUT_DIALOGGIFTPAVILIONRANK = 41;

  private static final int LAYOUT_DIALOGNOTIFYPERMISSIONSPUSH = 42;

  private static final int LAYOUT_DIALOGPUBLISHLEVELCHOICE = 43;

  private static final int LAYOUT_DIALOGPUBLISHSETTING = 44;

  private static final int LAYOUT_DIALOGSTAGEROOMFOLLOWNOTE = 45;

  private static final int LAYOUT_DIALOGSTAGEROOMPROGRAMME = 46;

  private static final int LAYOUT_DIALOGSTAGEROOMSHOWNOTE = 47;

  private static final int LAYOUT_DIALOGTEXTDECORATION = 48;

  private static final int LAYOUT_FANPOPWEB = 49;

  /**
   * Id 50 is the last one handled by internalGetViewDataBinding0, since getDataBinder computes (50
   * - 1) / 50 = 0 for it.
   */
  private static final int LAYOUT_FRAGMENTANCHORDATA = 50;

  /**
   * Id 51 starts the second block: (51 - 1) / 50 = 1, so this and every later constant must have
   * its case in internalGetViewDataBinding1.
   */
  private static final int LAYOUT_FRAGMENTANCHORTASK = 51;

  private static final int LAYOUT_FRAGMENTAUDIOROOMPUSH = 52;

  private static final int LAYOUT_FRAGMENTAVATARFRAME = 53;

  private static final int LAYOUT_FRAGMENTBUSINESSANALYSIS = 54;

  private static final int LAYOUT_FRAGMENTCREATETASK = 55;

  private static final int LAYOUT_FRAGMENTGIFTCONTENT = 56;

  private static final int LAYOUT_FRAGMENTGIFTPAVILION = 57;

  private static final int LAYOUT_FRAGMENTGIFTPAVILIONLIGHT = 58;

  private static final int LAYOUT_FRAGMENTGIFTPAVILIONRANKGRANDSLAM = 59;

  private static final int LAYOUT_FRAGMENTGIFTPAVILIONRANKLIGHT = 60;

  private static final int LAYOUT_FRAGMENTGIFTPAVILIONRANKLIGHTCATEGORY = 61;

  private static final int LAYOUT_FRAGMENTGIFTPAVILIONRANKWEEK = 62;

  private static final int LAYOUT_FRAGMENTTASKLIST = 63;

  private static final int LAYOUT_FRAGMENTTODAYDATA = 64;

  private static final int LAYOUT_GIFTPAVILIONDIALOG = 65;

  private static final int LAYOUT_HALLRECOMMENDDIALOGLAYOUT = 66;

  private static final int LAYOUT_ITEMAVATARFRAME = 67;

  /**
   * Ids 68 to 72 are layouts whose binding classes are built from a View array. The single-view
   * helper wraps the root in a one-element array for them, and the View-array overload of
   * getDataBinder accepts them too.
   */
  private static final int LAYOUT_LAYOUTAUDIOROOMPKOUTSIDEPROGRESS = 68;

  private static final int LAYOUT_LAYOUTAUDIOROOMPKPROGRESS = 69;

  private static final int LAYOUT_LAYOUTAVATARFRAME = 70;

  private static final int LAYOUT_LAYOUTROOMMIC = 71;

  private static final int LAYOUT_LAYOUTROOMMICITEM = 72;

  private static final int LAYOUT_LAYOUTSENDTOGETHERVIEW = 73;

  private static final int LAYOUT_LOGINLISTDIALOGLAYOUT = 74;

  private static final int LAYOUT_PKMUTESETTINGDIALOGLAYOUT = 75;

  private static final int LAYOUT_REMOVEACCOUNTVERIFYLAYOUT = 76;

  private static final int LAYOUT_ROOMBOUNTYPKLAYOUT = 77;

  private static final int LAYOUT_ROOMMANAGEDIALOGLAYOUT = 78;

  private static final int LAYOUT_ROOMMANAGEFORBIDDENDIALOGLAYOUT = 79;

  private static final int LAYOUT_ROOMMANAGESUBDIALOGLAYOUT = 80;

  private static final int LAYOUT_ROOMMANAGESUBLISTFRAGMENTLAYOUT = 81;

  /**
   * Ids 82 and 83 are the other two layouts built from a View array, and both getDataBinder
   * overloads handle them the same way as ids 68 to 72.
   */
  private static final int LAYOUT_SPACECENTERBGVIEW = 82;

  private static final int LAYOUT_SPACECENTERCONTENTVIEW = 83;

  private static final int LAYOUT_STAGEROOMPROGRAMME = 84;

  /**
   * 85 is the highest internal id and equals the entry count used to size both
   * INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.sKeys. A new layout would take 86 and still
   * fall in helper block 1, since (86 - 1) / 50 = 1.
   */
  private static final int LAYOUT_TRAFFICCARDDIALOGLAYOUT = 85;

  /**
   * Maps R.layout resource ids, whose values come from the resource build and are large and
   * sparse, to the dense internal ids above. The initial capacity of 85 matches the number of put
   * calls in the static block, so the array does not grow while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(85);

  static {
    // Runs once when the class is initialized, before any getDataBinder call can read the table.
    // Each layout appears exactly once. If a layout is left out here, getDataBinder returns null
    // for it even though its switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_avatar_frame, LAYOUT_ACTIVITYAVATARFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_task, LAYOUT_ACTIVITYEDITTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fans_club_rank, LAYOUT_ACTIVITYFANSCLUBRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fans_club_task_progress, LAYOUT_ACTIVITYFANSCLUBTASKPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guild_assistant, LAYOUT_ACTIVITYGUILDASSISTANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guild_tasks, LAYOUT_ACTIVITYGUILDTASKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guild_yesterday_data, LAYOUT_ACTIVITYGUILDYESTERDAYDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_notice, LAYOUT_ACTIVITYMODIFYNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.avatar_frame_buy_dialog_layout, LAYOUT_AVATARFRAMEBUYDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chest_box_switch_dialog_layout, LAYOUT_CHESTBOXSWITCHDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_mic_apply, LAYOUT_DIALOGAUDIOROOMMICAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_mic_empty, LAYOUT_DIALOGAUDIOROOMMICEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_notice, LAYOUT_DIALOGAUDIOROOMNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_pk_close_confirm, LAYOUT_DIALOGAUDIOROOMPKCLOSECONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_pk_inner_select_time, LAYOUT_DIALOGAUDIOROOMPKINNERSELECTTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_pk_outside_finish, LAYOUT_DIALOGAUDIOROOMPKOUTSIDEFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_pk_outside_host_operate, LAYOUT_DIALOGAUDIOROOMPKOUTSIDEHOSTOPERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_pk_outside_in_pk, LAYOUT_DIALOGAUDIOROOMPKOUTSIDEINPK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_pk_outside_invited, LAYOUT_DIALOGAUDIOROOMPKOUTSIDEINVITED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_pk_outside_inviting, LAYOUT_DIALOGAUDIOROOMPKOUTSIDEINVITING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_pk_outside_search, LAYOUT_DIALOGAUDIOROOMPKOUTSIDESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_pk_select_time, LAYOUT_DIALOGAUDIOROOMPKSELECTTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_role_operation, LAYOUT_DIALOGAUDIOROOMROLEOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_audio_room_set_bg, LAYOUT_DIALOGAUDIOROOMSETBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_camera_voice_setting, LAYOUT_DIALOGCAMERAVOICESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cocos_creator, LAYOUT_DIALOGCOCOSCREATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_common_confirm_left, LAYOUT_DIALOGCOMMONCONFIRMLEFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_common_confirm_right, LAYOUT_DIALOGCOMMONCONFIRMRIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fans_club_exit, LAYOUT_DIALOGFANSCLUBEXIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fans_club_h5, LAYOUT_DIALOGFANSCLUBH5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fans_club_join, LAYOUT_DIALOGFANSCLUBJOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fans_club_level_update, LAYOUT_DIALOGFANSCLUBLEVELUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fans_club_member, LAYOUT_DIALOGFANSCLUBMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fans_club_privilege, LAYOUT_DIALOGFANSCLUBPRIVILEGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fans_club_quit, LAYOUT_DIALOGFANSCLUBQUIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fans_club_rank, LAYOUT_DIALOGFANSCLUBRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fans_club_task, LAYOUT_DIALOGFANSCLUBTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fans_club_task_progress, LAYOUT_DIALOGFANSCLUBTASKPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fans_club_view_hint, LAYOUT_DIALOGFANSCLUBVIEWHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift_pavilion_gift_info, LAYOUT_DIALOGGIFTPAVILIONGIFTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift_pavilion_rank, LAYOUT_DIALOGGIFTPAVILIONRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_notify_permissions_push, LAYOUT_DIALOGNOTIFYPERMISSIONSPUSH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_publish_level_choice, LAYOUT_DIALOGPUBLISHLEVELCHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_publish_setting, LAYOUT_DIALOGPUBLISHSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_stage_room_follow_note, LAYOUT_DIALOGSTAGEROOMFOLLOWNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_stage_room_programme, LAYOUT_DIALOGSTAGEROOMPROGRAMME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_stage_room_show_note, LAYOUT_DIALOGSTAGEROOMSHOWNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_text_decoration, LAYOUT_DIALOGTEXTDECORATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fan_pop_web, LAYOUT_FANPOPWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_anchor_data, LAYOUT_FRAGMENTANCHORDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_anchor_task, LAYOUT_FRAGMENTANCHORTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audio_room_push, LAYOUT_FRAGMENTAUDIOROOMPUSH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_avatar_frame, LAYOUT_FRAGMENTAVATARFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_business_analysis, LAYOUT_FRAGMENTBUSINESSANALYSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_task, LAYOUT_FRAGMENTCREATETASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gift_content, LAYOUT_FRAGMENTGIFTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gift_pavilion, LAYOUT_FRAGMENTGIFTPAVILION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gift_pavilion_light, LAYOUT_FRAGMENTGIFTPAVILIONLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gift_pavilion_rank_grand_slam, LAYOUT_FRAGMENTGIFTPAVILIONRANKGRANDSLAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gift_pavilion_rank_light, LAYOUT_FRAGMENTGIFTPAVILIONRANKLIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gift_pavilion_rank_light_category, LAYOUT_FRAGMENTGIFTPAVILIONRANKLIGHTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gift_pavilion_rank_week, LAYOUT_FRAGMENTGIFTPAVILIONRANKWEEK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_task_list, LAYOUT_FRAGMENTTASKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_today_data, LAYOUT_FRAGMENTTODAYDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gift_pavilion_dialog, LAYOUT_GIFTPAVILIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hall_recommend_dialog_layout, LAYOUT_HALLRECOMMENDDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_avatar_frame, LAYOUT_ITEMAVATARFRAME);
    // Whether a layout is served by the single-view or the View-array path is decided only by the
    // switch cases, not by this table. Ids 68 to 72 are registered here just like single-root
    // layouts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audio_room_pk_outside_progress, LAYOUT_LAYOUTAUDIOROOMPKOUTSIDEPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audio_room_pk_progress, LAYOUT_LAYOUTAUDIOROOMPKPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_avatar_frame, LAYOUT_LAYOUTAVATARFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_room_mic, LAYOUT_LAYOUTROOMMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_room_mic_item, LAYOUT_LAYOUTROOMMICITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_send_together_view, LAYOUT_LAYOUTSENDTOGETHERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loginlist_dialog_layout, LAYOUT_LOGINLISTDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pk_mute_setting_dialog_layout, LAYOUT_PKMUTESETTINGDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remove_account_verify_layout, LAYOUT_REMOVEACCOUNTVERIFYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_bounty_pk_layout, LAYOUT_ROOMBOUNTYPKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_manage_dialog_layout, LAYOUT_ROOMMANAGEDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_manage_forbidden_dialog_layout, LAYOUT_ROOMMANAGEFORBIDDENDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_manage_sub_dialog_layout, LAYOUT_ROOMMANAGESUBDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_manage_sub_list_fragment_layout, LAYOUT_ROOMMANAGESUBLISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.space_center_bg_view, LAYOUT_SPACECENTERBGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.space_center_content_view, LAYOUT_SPACECENTERCONTENTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stage_room_programme, LAYOUT_STAGEROOMPROGRAMME);
    // After this last put the table holds 85 entries, matching its initial capacity.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.traffic_card_dialog_layout, LAYOUT_TRAFFICCARDDIALOGLAYOUT);
  }

  /**
   * Builds the binding for internal ids 1 through 50, the first block chosen by getDataBinder.
   * Each case compares the tag with one literal string. A match yields a new binding built from
   * the component and the root view. A mismatch throws IllegalArgumentException naming the layout
   * and echoing the received tag. An id with no case here falls through to the trailing null.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      // Case labels are the private constants. If a constant were renumbered above 50, its case
      // would stay in this switch, but getDataBinder would no longer route that id here.
      case  LAYOUT_ACTIVITYAVATARFRAME: {
        // The literal sits on the left of equals, so any tag object works, including a non-String
        // one, which just compares unequal. For example, a root tagged
        // "layout/activity_avatar_frame_0" passes, while a root tagged
        // "layout/activity_edit_task_0" reaching this case throws.
        if ("layout/activity_avatar_frame_0".equals(tag)) {
          return new ActivityAvatarFrameBindingImpl(component, view);
        }
        // Throwing rather than returning null reports a layout id that belongs to this mapper but
        // was paired with a view from a different layout. The message concatenates the received
        // tag, so it shows that object's toString.
        throw new IllegalArgumentException("The tag for activity_avatar_frame is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITTASK: {
        if ("layout/activity_edit_task_0".equals(tag)) {
          return new EditTaskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_task is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFANSCLUBRANK: {
        if ("layout/activity_fans_club_rank_0".equals(tag)) {
          return new ViewPagerNavBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fans_club_rank is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFANSCLUBTASKPROGRESS: {
        if ("layout/activity_fans_club_task_progress_0".equals(tag)) {
          return new FansClubAnchorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fans_club_task_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGUILDASSISTANT: {
        if ("layout/activity_guild_assistant_0".equals(tag)) {
          return new GuildAssistantBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_guild_assistant is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGUILDTASKS: {
        if ("layout/activity_guild_tasks_0".equals(tag)) {
          return new GuildTaskBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_guild_tasks is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGUILDYESTERDAYDATA: {
        if ("layout/activity_guild_yesterday_data_0".equals(tag)) {
          return new GuildYesterdayDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_guild_yesterday_data is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMODIFYNOTICE: {
        if ("layout/activity_modify_notice_0".equals(tag)) {
          return new ModifyNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_modify_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_AVATARFRAMEBUYDIALOGLAYOUT: {
        if ("layout/avatar_frame_buy_dialog_layout_0".equals(tag)) {
          return new AvatarFrameBuyDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for avatar_frame_buy_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CHESTBOXSWITCHDIALOGLAYOUT: {
        if ("layout/chest_box_switch_dialog_layout_0".equals(tag)) {
          return new ChestBoxSwitchSettingsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for chest_box_switch_dialog_layout is invalid. Received: " + tag);
      }
      // Ids 11 to 24 cover the dialog_audio_room_ layouts, and each case has the same shape: one
      // tag literal, one constructor and one throw. The tag literal must be exactly the string
      // stored for the same layout in InnerLayoutIdLookup.
      case  LAYOUT_DIALOGAUDIOROOMMICAPPLY: {
        if ("layout/dialog_audio_room_mic_apply_0".equals(tag)) {
          return new DialogCylaRaMicApplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_mic_apply is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOROOMMICEMPTY: {
        if ("layout/dialog_audio_room_mic_empty_0".equals(tag)) {
          return new MicControlBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_mic_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOROOMNOTICE: {
        if ("layout/dialog_audio_room_notice_0".equals(tag)) {
          return new DialogCylaRaNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOROOMPKCLOSECONFIRM: {
        if ("layout/dialog_audio_room_pk_close_confirm_0".equals(tag)) {
          return new DialogCylaRaPkCloseConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_pk_close_confirm is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOROOMPKINNERSELECTTIME: {
        if ("layout/dialog_audio_room_pk_inner_select_time_0".equals(tag)) {
          return new DialogCylaRaPkInnerSelectTimeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_pk_inner_select_time is invalid. Received: " + tag);
      }
      // Only the tag decides acceptance; the root view's type and children are not inspected. A
      // view carrying the right tag string is therefore passed to the constructor whatever it
      // contains.
      case  LAYOUT_DIALOGAUDIOROOMPKOUTSIDEFINISH: {
        if ("layout/dialog_audio_room_pk_outside_finish_0".equals(tag)) {
          return new PkOutsideFinishDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_pk_outside_finish is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOROOMPKOUTSIDEHOSTOPERATE: {
        if ("layout/dialog_audio_room_pk_outside_host_operate_0".equals(tag)) {
          return new CylaRaUserInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_pk_outside_host_operate is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOROOMPKOUTSIDEINPK: {
        if ("layout/dialog_audio_room_pk_outside_in_pk_0".equals(tag)) {
          return new CylaRaPkOutsideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_pk_outside_in_pk is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOROOMPKOUTSIDEINVITED: {
        if ("layout/dialog_audio_room_pk_outside_invited_0".equals(tag)) {
          return new RoomInvitePromoterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_pk_outside_invited is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOROOMPKOUTSIDEINVITING: {
        if ("layout/dialog_audio_room_pk_outside_inviting_0".equals(tag)) {
          return new InviteCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_pk_outside_inviting is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOROOMPKOUTSIDESEARCH: {
        if ("layout/dialog_audio_room_pk_outside_search_0".equals(tag)) {
          return new PkAppointSearchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_pk_outside_search is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOROOMPKSELECTTIME: {
        if ("layout/dialog_audio_room_pk_select_time_0".equals(tag)) {
          return new PkAppointTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_pk_select_time is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOROOMROLEOPERATION: {
        if ("layout/dialog_audio_room_role_operation_0".equals(tag)) {
          return new RoleListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_role_operation is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGAUDIOROOMSETBG: {
        if ("layout/dialog_audio_room_set_bg_0".equals(tag)) {
          return new DialogCylaRaSetBgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_audio_room_set_bg is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCAMERAVOICESETTING: {
        if ("layout/dialog_camera_voice_setting_0".equals(tag)) {
          return new DialogCameraVoiceSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_camera_voice_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOCOSCREATOR: {
        if ("layout/dialog_cocos_creator_0".equals(tag)) {
          return new DialogCocosCreatorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cocos_creator is invalid. Received: " + tag);
      }
      // Neighbouring ids such as 27 and 28 never share a case. Each tag literal identifies one
      // layout, so a view from dialog_common_confirm_right reaching id 27 throws instead of
      // producing either binding.
      case  LAYOUT_DIALOGCOMMONCONFIRMLEFT: {
        if ("layout/dialog_common_confirm_left_0".equals(tag)) {
          return new DialogTextConfirmBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_confirm_left is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOMMONCONFIRMRIGHT: {
        if ("layout/dialog_common_confirm_right_0".equals(tag)) {
          return new DialogCommonConfirmRightBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_common_confirm_right is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFANSCLUBEXIT: {
        if ("layout/dialog_fans_club_exit_0".equals(tag)) {
          return new FansClubExitDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fans_club_exit is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFANSCLUBH5: {
        if ("layout/dialog_fans_club_h5_0".equals(tag)) {
          return new FansClubH5Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fans_club_h5 is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFANSCLUBJOIN: {
        if ("layout/dialog_fans_club_join_0".equals(tag)) {
          return new FansClubJoinDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fans_club_join is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFANSCLUBLEVELUPDATE: {
        if ("layout/dialog_fans_club_level_update_0".equals(tag)) {
          return new DialogFansClubLevelUpdateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fans_club_level_update is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFANSCLUBMEMBER: {
        if ("layout/dialog_fans_club_member_0".equals(tag)) {
          return new FansClubBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fans_club_member is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFANSCLUBPRIVILEGE: {
        if ("layout/dialog_fans_club_privilege_0".equals(tag)) {
          return new FansClubPrivilegeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fans_club_privilege is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFANSCLUBQUIT: {
        if ("layout/dialog_fans_club_quit_0".equals(tag)) {
          return new FansClubQuitDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fans_club_quit is invalid. Received: " + tag);
      }
      // The binding class built for an id is chosen here alone. Changing a constructor in this
      // case changes the type every caller receives for dialog_fans_club_rank, while both lookup
      // tables stay unchanged.
      case  LAYOUT_DIALOGFANSCLUBRANK: {
        if ("layout/dialog_fans_club_rank_0".equals(tag)) {
          return new NavBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fans_club_rank is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFANSCLUBTASK: {
        if ("layout/dialog_fans_club_task_0".equals(tag)) {
          return new FansClubDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fans_club_task is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFANSCLUBTASKPROGRESS: {
        if ("layout/dialog_fans_club_task_progress_0".equals(tag)) {
          return new DialogFansClubTaskProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fans_club_task_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGFANSCLUBVIEWHINT: {
        if ("layout/dialog_fans_club_view_hint_0".equals(tag)) {
          return new DialogFansClubViewHintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fans_club_view_hint is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGIFTPAVILIONGIFTINFO: {
        if ("layout/dialog_gift_pavilion_gift_info_0".equals(tag)) {
          return new GarvoVioGiftInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_pavilion_gift_info is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGIFTPAVILIONRANK: {
        if ("layout/dialog_gift_pavilion_rank_0".equals(tag)) {
          return new DialogGarvoVioRankBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_pavilion_rank is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGNOTIFYPERMISSIONSPUSH: {
        if ("layout/dialog_notify_permissions_push_0".equals(tag)) {
          return new NotifyPermissionsPushDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_notify_permissions_push is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPUBLISHLEVELCHOICE: {
        if ("layout/dialog_publish_level_choice_0".equals(tag)) {
          return new PublishLevelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_publish_level_choice is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPUBLISHSETTING: {
        if ("layout/dialog_publish_setting_0".equals(tag)) {
          return new PublishSettingDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_publish_setting is invalid. Received: " + tag);
      }
      // Ids 45 to 47 each have their own case and tag literal. A misspelled literal here would
      // make every inflation of that layout throw, because the runtime tag would never equal it.
      case  LAYOUT_DIALOGSTAGEROOMFOLLOWNOTE: {
        if ("layout/dialog_stage_room_follow_note_0".equals(tag)) {
          return new FollowConfirmBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_stage_room_follow_note is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSTAGEROOMPROGRAMME: {
        if ("layout/dialog_stage_room_programme_0".equals(tag)) {
          return new RoomProgrammeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_stage_room_programme is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSTAGEROOMSHOWNOTE: {
        if ("layout/dialog_stage_room_show_note_0".equals(tag)) {
          return new NoteDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_stage_room_show_note is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTEXTDECORATION: {
        if ("layout/dialog_text_decoration_0".equals(tag)) {
          return new TextDecorationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_text_decoration is invalid. Received: " + tag);
      }
      case  LAYOUT_FANPOPWEB: {
        if ("layout/fan_pop_web_0".equals(tag)) {
          return new WebViewCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fan_pop_web is invalid. Received: " + tag);
      }
      // Id 50 is the last case in this helper, since (50 - 1) / 50 = 0 routes it here. Moving a
      // case between the two helpers without changing its id makes getDataBinder return null for
      // that layout.
      case  LAYOUT_FRAGMENTANCHORDATA: {
        if ("layout/fragment_anchor_data_0".equals(tag)) {
          return new AnchorDataFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_anchor_data is invalid. Received: " + tag);
      }
    }
    // Every id from 1 to 50 has a case above. This null is therefore reached only if a constant is
    // added to this block without a case, and getDataBinder returns it unchanged.
    return null;
  }

  /**
   * Builds the binding for internal ids 51 through 85, the block getDataBinder picks when (id - 1)
   * / 50 equals 1. It follows internalGetViewDataBinding0, except that seven layouts pass the root
   * inside a new one-element View array because their binding constructors take an array.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_FRAGMENTANCHORTASK: {
        if ("layout/fragment_anchor_task_0".equals(tag)) {
          return new FragmentAnchorTaskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_anchor_task is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAUDIOROOMPUSH: {
        if ("layout/fragment_audio_room_push_0".equals(tag)) {
          return new FragmentCylaRaPushBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_audio_room_push is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAVATARFRAME: {
        if ("layout/fragment_avatar_frame_0".equals(tag)) {
          return new FragmentAvatarFrameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_avatar_frame is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBUSINESSANALYSIS: {
        if ("layout/fragment_business_analysis_0".equals(tag)) {
          return new FragmentBusinessAnalysisBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_business_analysis is invalid. Received: " + tag);
      }
      // Ids 55 to 64 use the plain single-View constructor, like everything in the first helper.
      // Only ids 68 to 72, 82 and 83 in this switch use the array form.
      case  LAYOUT_FRAGMENTCREATETASK: {
        if ("layout/fragment_create_task_0".equals(tag)) {
          return new AnchorSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_task is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGIFTCONTENT: {
        if ("layout/fragment_gift_content_0".equals(tag)) {
          return new GiftPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_content is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGIFTPAVILION: {
        if ("layout/fragment_gift_pavilion_0".equals(tag)) {
          return new RankDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_pavilion is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGIFTPAVILIONLIGHT: {
        if ("layout/fragment_gift_pavilion_light_0".equals(tag)) {
          return new LightCategoryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_pavilion_light is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGIFTPAVILIONRANKGRANDSLAM: {
        if ("layout/fragment_gift_pavilion_rank_grand_slam_0".equals(tag)) {
          return new GarvoVioTabsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_pavilion_rank_grand_slam is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGIFTPAVILIONRANKLIGHT: {
        if ("layout/fragment_gift_pavilion_rank_light_0".equals(tag)) {
          return new GarvoVioRankLightBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_pavilion_rank_light is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGIFTPAVILIONRANKLIGHTCATEGORY: {
        if ("layout/fragment_gift_pavilion_rank_light_category_0".equals(tag)) {
          return new EmptyRecyclerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_pavilion_rank_light_category is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGIFTPAVILIONRANKWEEK: {
        if ("layout/fragment_gift_pavilion_rank_week_0".equals(tag)) {
          return new EmptyRecyclerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_gift_pavilion_rank_week is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTASKLIST: {
        if ("layout/fragment_task_list_0".equals(tag)) {
          return new TaskListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_task_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTODAYDATA: {
        if ("layout/fragment_today_data_0".equals(tag)) {
          return new TodayDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_today_data is invalid. Received: " + tag);
      }
      case  LAYOUT_GIFTPAVILIONDIALOG: {
        if ("layout/gift_pavilion_dialog_0".equals(tag)) {
          return new GarvoVioDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for gift_pavilion_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_HALLRECOMMENDDIALOGLAYOUT: {
        if ("layout/hall_recommend_dialog_layout_0".equals(tag)) {
          return new HallRecommendDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for hall_recommend_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMAVATARFRAME: {
        if ("layout/item_avatar_frame_0".equals(tag)) {
          return new ItemAvatarFrameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_avatar_frame is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTAUDIOROOMPKOUTSIDEPROGRESS: {
        if ("layout/layout_audio_room_pk_outside_progress_0".equals(tag)) {
          // The single-view path wraps the root as new View[]{view}, so the binding sees a
          // one-element array. The View-array overload builds the same class from a
          // caller-supplied array that may hold several roots. Both paths check the tag of the
          // first element only.
          return new PkScoreBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_audio_room_pk_outside_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTAUDIOROOMPKPROGRESS: {
        if ("layout/layout_audio_room_pk_progress_0".equals(tag)) {
          // The class built here must match the class built for id 69 in the View-array overload.
          // That way both entry points return the same binding type for
          // layout_audio_room_pk_progress.
          return new FansClubRankBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_audio_room_pk_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTAVATARFRAME: {
        if ("layout/layout_avatar_frame_0".equals(tag)) {
          return new GiftAnimationBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_avatar_frame is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTROOMMIC: {
        if ("layout/layout_room_mic_0".equals(tag)) {
          return new TeamPkBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_room_mic is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTROOMMICITEM: {
        if ("layout/layout_room_mic_item_0".equals(tag)) {
          // Id 72 is the last of the 68-to-72 run that needs the array wrapper. Id 73 below goes
          // back to the plain View constructor.
          return new AvatarFrameBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_room_mic_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSENDTOGETHERVIEW: {
        if ("layout/layout_send_together_view_0".equals(tag)) {
          return new SendTogetherViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_send_together_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LOGINLISTDIALOGLAYOUT: {
        if ("layout/loginlist_dialog_layout_0".equals(tag)) {
          return new LoginListDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loginlist_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PKMUTESETTINGDIALOGLAYOUT: {
        if ("layout/pk_mute_setting_dialog_layout_0".equals(tag)) {
          return new PkMuteSettingDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pk_mute_setting_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_REMOVEACCOUNTVERIFYLAYOUT: {
        if ("layout/remove_account_verify_layout_0".equals(tag)) {
          return new RemoveAccountVerifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for remove_account_verify_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMBOUNTYPKLAYOUT: {
        if ("layout/room_bounty_pk_layout_0".equals(tag)) {
          return new BountyPkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for room_bounty_pk_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMMANAGEDIALOGLAYOUT: {
        if ("layout/room_manage_dialog_layout_0".equals(tag)) {
          return new RoomManageDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_manage_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMMANAGEFORBIDDENDIALOGLAYOUT: {
        if ("layout/room_manage_forbidden_dialog_layout_0".equals(tag)) {
          return new RoomManageForbiddenDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for room_manage_forbidden_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMMANAGESUBDIALOGLAYOUT: {
        if ("layout/room_manage_sub_dialog_layout_0".equals(tag)) {
          return new RoomManageSubDialogLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_manage_sub_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMMANAGESUBLISTFRAGMENTLAYOUT: {
        if ("layout/room_manage_sub_list_fragment_layout_0".equals(tag)) {
          return new RoomManageSubListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_manage_sub_list_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SPACECENTERBGVIEW: {
        if ("layout/space_center_bg_view_0".equals(tag)) {
          // Ids 82 and 83 also take the one-element array. They are the only array-built layouts
          // outside the 68-to-72 run, which is why the View-array overload has two extra cases for
          // them.
          return new SpaceCenterContentBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for space_center_bg_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SPACECENTERCONTENTVIEW: {
        if ("layout/space_center_content_view_0".equals(tag)) {
          return new SpaceCenterContentItemBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for space_center_content_view is invalid. Received: " + tag);
      }
      case  LAYOUT_STAGEROOMPROGRAMME: {
        if ("layout/stage_room_programme_0".equals(tag)) {
          return new StageRoomProgrammeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for stage_room_programme is invalid. Received: " + tag);
      }
      // Id 85 is the final case. A layout appended as id 86 belongs in this helper because (86 -
      // 1) / 50 = 1, and it also needs entries in INTERNAL_LAYOUT_ID_LOOKUP and
      // InnerLayoutIdLookup.
      case  LAYOUT_TRAFFICCARDDIALOGLAYOUT: {
        if ("layout/traffic_card_dialog_layout_0".equals(tag)) {
          return new TrafficCardDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for traffic_card_dialog_layout is invalid. Received: " + tag);
      }
    }
    // Every id from 51 to 85 has a case above, so this null appears only for an unmatched id
    // routed into this block, and getDataBinder returns it unchanged.
    return null;
  }

  /**
   * Resolves the binding for a single root view. A layout id unknown here maps to 0 and returns
   * null without touching the view. A known id requires a non-null tag on the view and then goes
   * to the helper for its block of 50 internal ids.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The lookup happens before the tag is read. Views from other modules' layouts, which may
    // carry no tag, therefore reach the final return null instead of the RuntimeException below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and handed to the helper, which compares it against the one expected
      // literal for the layout.
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout whose root has no tag is rejected outright, not treated as unknown.
        // The helpers can confirm that a view belongs to its layout only through this tag.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into groups of 50 per helper method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // methodIndex uses integer division: id 1 gives 0 / 50 = 0, id 50 gives 49 / 50 = 0, id 51
      // gives 50 / 50 = 1, and id 85 gives 84 / 50 = 1. Subtracting 1 first keeps id 50 in the
      // first block; without it id 50 would go to the second helper, which has no case for it.
      switch(methodIndex) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unregistered layout id, or for a methodIndex of 2 or more, which no internal
    // id up to 85 produces.
    return null;
  }

  /**
   * Maps a root tag string back to its R.layout resource id, the reverse of the tag checks in the
   * helpers. It returns the resource id, not the internal 1-to-85 id. It yields 0 both for a null
   * tag and for a tag this module never registered.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checking null first returns 0 without forcing the InnerLayoutIdLookup class to initialize
    // and build its 85-entry map.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static initializer, so the
    // map is built on demand. For example, "layout/fan_pop_web_0" yields R.layout.fan_pop_web,
    // while "fan_pop_web" without the prefix and suffix is not a key and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields a null Integer. It is turned into 0 here instead of being unboxed,
    // which would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a BR field id into its name through InnerBrLookup. Only id 0 is registered, mapping
   * to "_all". Every other id returns null, because SparseArray.get returns null for a missing
   * key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Lists the data binding library's base-adapters mapper as the only other mapper this one
   * depends on. Each call builds a new ArrayList holding a new mapper instance, and the capacity
   * of 1 matches the single add.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding for layouts whose binding classes take several root views. Only seven
   * internal ids are handled: 68 to 72, 82 and 83. Any other registered id falls out of the switch
   * and returns null, as does an unregistered one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty arrays return null before the table lookup, because views[0] is needed for the
    // tag.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload; 0 again means the layout is not registered
    // here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Any further views in the array go to the binding
      // constructor unchecked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No block split is needed here: one switch covers all seven cases. Their order differs from
      // the constant order without effect, because cases match by value.
      switch(localizedLayoutId) {
        case  LAYOUT_SPACECENTERBGVIEW: {
          if ("layout/space_center_bg_view_0".equals(tag)) {
            // The whole caller-supplied array is handed over. The single-view path, by contrast,
            // builds a one-element array from its lone root.
            return new SpaceCenterContentBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for space_center_bg_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SPACECENTERCONTENTVIEW: {
          if ("layout/space_center_content_view_0".equals(tag)) {
            return new SpaceCenterContentItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for space_center_content_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOROOMPKOUTSIDEPROGRESS: {
          if ("layout/layout_audio_room_pk_outside_progress_0".equals(tag)) {
            return new PkScoreBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_audio_room_pk_outside_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOROOMPKPROGRESS: {
          if ("layout/layout_audio_room_pk_progress_0".equals(tag)) {
            // Each case must use the same binding class as the matching case in
            // internalGetViewDataBinding1. For example, id 69 builds FansClubRankBindingImpl in
            // both.
            return new FansClubRankBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_audio_room_pk_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAVATARFRAME: {
          if ("layout/layout_avatar_frame_0".equals(tag)) {
            return new GiftAnimationBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_avatar_frame is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTROOMMIC: {
          if ("layout/layout_room_mic_0".equals(tag)) {
            // Id 71 accepts any number of roots here, but the tag check still covers views[0]
            // only, exactly as in the cases above and below.
            return new TeamPkBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_room_mic is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTROOMMICITEM: {
          if ("layout/layout_room_mic_item_0".equals(tag)) {
            return new AvatarFrameBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_room_mic_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached for a non-empty array whose layout is unregistered, or registered but outside the
    // seven array-built ids. For id 1, for example, the tag is never checked and null comes back.
    return null;
  }

  /**
   * Holds the BR id names in a nested class, so the table is built only when convertBrIdToString
   * first reads it; the JVM runs this static initializer on that first access.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only BR id this mapper knows, so convertBrIdToString finds no entry for any
      // other id.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Reverse table from root tag strings to R.layout resource ids, read only by getLayoutId.
   * Keeping it in a nested class defers building it until the first non-null tag lookup.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds 85 up to a 128-slot table with a resize threshold of 96 at the default 0.75
     * load factor, so the 85 entries fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(85);

    static {
      // Each key is the same literal that the matching helper case compares against, and each
      // value is the same R.layout id put into INTERNAL_LAYOUT_ID_LOOKUP. These three places must
      // change together, or getLayoutId and getDataBinder will disagree about a layout.
      sKeys.put("layout/activity_avatar_frame_0", R.layout.activity_avatar_frame);
      sKeys.put("layout/activity_edit_task_0", R.layout.activity_edit_task);
      sKeys.put("layout/activity_fans_club_rank_0", R.layout.activity_fans_club_rank);
      sKeys.put("layout/activity_fans_club_task_progress_0", R.layout.activity_fans_club_task_progress);
      sKeys.put("layout/activity_guild_assistant_0", R.layout.activity_guild_assistant);
      sKeys.put("layout/activity_guild_tasks_0", R.layout.activity_guild_tasks);
      sKeys.put("layout/activity_guild_yesterday_data_0", R.layout.activity_guild_yesterday_data);
      sKeys.put("layout/activity_modify_notice_0", R.layout.activity_modify_notice);
      sKeys.put("layout/avatar_frame_buy_dialog_layout_0", R.layout.avatar_frame_buy_dialog_layout);
      sKeys.put("layout/chest_box_switch_dialog_layout_0", R.layout.chest_box_switch_dialog_layout);
      sKeys.put("layout/dialog_audio_room_mic_apply_0", R.layout.dialog_audio_room_mic_apply);
      sKeys.put("layout/dialog_audio_room_mic_empty_0", R.layout.dialog_audio_room_mic_empty);
      sKeys.put("layout/dialog_audio_room_notice_0", R.layout.dialog_audio_room_notice);
      sKeys.put("layout/dialog_audio_room_pk_close_confirm_0", R.layout.dialog_audio_room_pk_close_confirm);
      sKeys.put("layout/dialog_audio_room_pk_inner_select_time_0", R.layout.dialog_audio_room_pk_inner_select_time);
      sKeys.put("layout/dialog_audio_room_pk_outside_finish_0", R.layout.dialog_audio_room_pk_outside_finish);
      sKeys.put("layout/dialog_audio_room_pk_outside_host_operate_0", R.layout.dialog_audio_room_pk_outside_host_operate);
      sKeys.put("layout/dialog_audio_room_pk_outside_in_pk_0", R.layout.dialog_audio_room_pk_outside_in_pk);
      sKeys.put("layout/dialog_audio_room_pk_outside_invited_0", R.layout.dialog_audio_room_pk_outside_invited);
      sKeys.put("layout/dialog_audio_room_pk_outside_inviting_0", R.layout.dialog_audio_room_pk_outside_inviting);
      sKeys.put("layout/dialog_audio_room_pk_outside_search_0", R.layout.dialog_audio_room_pk_outside_search);
      sKeys.put("layout/dialog_audio_room_pk_select_time_0", R.layout.dialog_audio_room_pk_select_time);
      sKeys.put("layout/dialog_audio_room_role_operation_0", R.layout.dialog_audio_room_role_operation);
      sKeys.put("layout/dialog_audio_room_set_bg_0", R.layout.dialog_audio_room_set_bg);
      sKeys.put("layout/dialog_camera_voice_setting_0", R.layout.dialog_camera_voice_setting);
      sKeys.put("layout/dialog_cocos_creator_0", R.layout.dialog_cocos_creator);
      sKeys.put("layout/dialog_common_confirm_left_0", R.layout.dialog_common_confirm_left);
      sKeys.put("layout/dialog_common_confirm_right_0", R.layout.dialog_common_confirm_right);
      sKeys.put("layout/dialog_fans_club_exit_0", R.layout.dialog_fans_club_exit);
      sKeys.put("layout/dialog_fans_club_h5_0", R.layout.dialog_fans_club_h5);
      sKeys.put("layout/dialog_fans_club_join_0", R.layout.dialog_fans_club_join);
      sKeys.put("layout/dialog_fans_club_level_update_0", R.layout.dialog_fans_club_level_update);
      sKeys.put("layout/dialog_fans_club_member_0", R.layout.dialog_fans_club_member);
      sKeys.put("layout/dialog_fans_club_privilege_0", R.layout.dialog_fans_club_privilege);
      sKeys.put("layout/dialog_fans_club_quit_0", R.layout.dialog_fans_club_quit);
      sKeys.put("layout/dialog_fans_club_rank_0", R.layout.dialog_fans_club_rank);
      sKeys.put("layout/dialog_fans_club_task_0", R.layout.dialog_fans_club_task);
      sKeys.put("layout/dialog_fans_club_task_progress_0", R.layout.dialog_fans_club_task_progress);
      sKeys.put("layout/dialog_fans_club_view_hint_0", R.layout.dialog_fans_club_view_hint);
      sKeys.put("layout/dialog_gift_pavilion_gift_info_0", R.layout.dialog_gift_pavilion_gift_info);
      sKeys.put("layout/dialog_gift_pavilion_rank_0", R.layout.dialog_gift_pavilion_rank);
      sKeys.put("layout/dialog_notify_permissions_push_0", R.layout.dialog_notify_permissions_push);
      sKeys.put("layout/dialog_publish_level_choice_0", R.layout.dialog_publish_level_choice);
      sKeys.put("layout/dialog_publish_setting_0", R.layout.dialog_publish_setting);
      sKeys.put("layout/dialog_stage_room_follow_note_0", R.layout.dialog_stage_room_follow_note);
      sKeys.put("layout/dialog_stage_room_programme_0", R.layout.dialog_stage_room_programme);
      sKeys.put("layout/dialog_stage_room_show_note_0", R.layout.dialog_stage_room_show_note);
      sKeys.put("layout/dialog_text_decoration_0", R.layout.dialog_text_decoration);
      sKeys.put("layout/fan_pop_web_0", R.layout.fan_pop_web);
      sKeys.put("layout/fragment_anchor_data_0", R.layout.fragment_anchor_data);
      sKeys.put("layout/fragment_anchor_task_0", R.layout.fragment_anchor_task);
      sKeys.put("layout/fragment_audio_room_push_0", R.layout.fragment_audio_room_push);
      sKeys.put("layout/fragment_avatar_frame_0", R.layout.fragment_avatar_frame);
      sKeys.put("layout/fragment_business_analysis_0", R.layout.fragment_business_analysis);
      sKeys.put("layout/fragment_create_task_0", R.layout.fragment_create_task);
      sKeys.put("layout/fragment_gift_content_0", R.layout.fragment_gift_content);
      sKeys.put("layout/fragment_gift_pavilion_0", R.layout.fragment_gift_pavilion);
      sKeys.put("layout/fragment_gift_pavilion_light_0", R.layout.fragment_gift_pavilion_light);
      sKeys.put("layout/fragment_gift_pavilion_rank_grand_slam_0", R.layout.fragment_gift_pavilion_rank_grand_slam);
      sKeys.put("layout/fragment_gift_pavilion_rank_light_0", R.layout.fragment_gift_pavilion_rank_light);
      sKeys.put("layout/fragment_gift_pavilion_rank_light_category_0", R.layout.fragment_gift_pavilion_rank_light_category);
      sKeys.put("layout/fragment_gift_pavilion_rank_week_0", R.layout.fragment_gift_pavilion_rank_week);
      sKeys.put("layout/fragment_task_list_0", R.layout.fragment_task_list);
      sKeys.put("layout/fragment_today_data_0", R.layout.fragment_today_data);
      sKeys.put("layout/gift_pavilion_dialog_0", R.layout.gift_pavilion_dialog);
      sKeys.put("layout/hall_recommend_dialog_layout_0", R.layout.hall_recommend_dialog_layout);
      sKeys.put("layout/item_avatar_frame_0", R.layout.item_avatar_frame);
      // The array-built layouts are registered here like every other layout, because getLayoutId
      // makes no distinction between single-root and multi-root bindings.
      sKeys.put("layout/layout_audio_room_pk_outside_progress_0", R.layout.layout_audio_room_pk_outside_progress);
      sKeys.put("layout/layout_audio_room_pk_progress_0", R.layout.layout_audio_room_pk_progress);
      sKeys.put("layout/layout_avatar_frame_0", R.layout.layout_avatar_frame);
      sKeys.put("layout/layout_room_mic_0", R.layout.layout_room_mic);
      sKeys.put("layout/layout_room_mic_item_0", R.layout.layout_room_mic_item);
      sKeys.put("layout/layout_send_together_view_0", R.layout.layout_send_together_view);
      sKeys.put("layout/loginlist_dialog_layout_0", R.layout.loginlist_dialog_layout);
      sKeys.put("layout/pk_mute_setting_dialog_layout_0", R.layout.pk_mute_setting_dialog_layout);
      sKeys.put("layout/remove_account_verify_layout_0", R.layout.remove_account_verify_layout);
      sKeys.put("layout/room_bounty_pk_layout_0", R.layout.room_bounty_pk_layout);
      sKeys.put("layout/room_manage_dialog_layout_0", R.layout.room_manage_dialog_layout);
      sKeys.put("layout/room_manage_forbidden_dialog_layout_0", R.layout.room_manage_forbidden_dialog_layout);
      sKeys.put("layout/room_manage_sub_dialog_layout_0", R.layout.room_manage_sub_dialog_layout);
      sKeys.put("layout/room_manage_sub_list_fragment_layout_0", R.layout.room_manage_sub_list_fragment_layout);
      // Ids 82 and 83 appear here with their tags, so getLayoutId resolves them even though only
      // the View-array overload and the second helper build their bindings.
      sKeys.put("layout/space_center_bg_view_0", R.layout.space_center_bg_view);
      sKeys.put("layout/space_center_content_view_0", R.layout.space_center_content_view);
      sKeys.put("layout/stage_room_programme_0", R.layout.stage_room_programme);
      // Last of the 85 entries. A duplicate key added later would silently overwrite the earlier
      // value, since HashMap.put replaces an existing mapping.
      sKeys.put("layout/traffic_card_dialog_layout_0", R.layout.traffic_card_dialog_layout);
    }
  }
}
