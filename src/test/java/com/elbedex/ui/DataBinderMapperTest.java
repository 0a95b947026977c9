/*
 * Inflates every layout listed in ENTRIES through DataBindingUtil and checks that the returned
 * binding has the expected class, is the one tagged on its root, has every view field filled and
 * leaves no bindings pending. Merge layouts are inflated into a fresh FrameLayout with attaching
 * on; other layouts get no parent. Where the binding class or one of its superclasses below
 * ViewDataBinding declares a one-argument inflate, non-merge layouts are also built through it and
 * checked for the same class and view fields. Layout ids and view fields are both read by
 * reflection, so a wrong name in ENTRIES fails the test.
 */
package com.elbedex.ui;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * Every layout of the binder mappers (com.elbedex.ui and databinding), inflated through DataBindingUtil and through its binding's own
 * inflate, gives the binding class the mapper wires with every view field set.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {
    /** "layout binding-class [merge]" for both mappers; merge layouts bind the views they add to a parent. */
    private static final String[] ENTRIES = {
            "activity_avatar_frame ActivityAvatarFrameBindingImpl",
            "activity_edit_task EditTaskBindingImpl",
            "activity_fans_club_rank ViewPagerNavBinding",
            "activity_fans_club_task_progress FansClubAnchorBindingImpl",
            "activity_guild_assistant GuildAssistantBindingImpl",
            "activity_guild_tasks GuildTaskBinding",
            "activity_guild_yesterday_data GuildYesterdayDataBindingImpl",
            "activity_modify_notice ModifyNoticeBindingImpl",
            "avatar_frame_buy_dialog_layout AvatarFrameBuyDialogBinding",
            "chest_box_switch_dialog_layout ChestBoxSwitchSettingsBinding",
            "dialog_audio_room_mic_apply DialogCylaRaMicApplyBindingImpl",
            "dialog_audio_room_mic_empty MicControlBinding",
            "dialog_audio_room_notice DialogCylaRaNoticeBindingImpl",
            "dialog_audio_room_pk_close_confirm DialogCylaRaPkCloseConfirmBindingImpl",
            "dialog_audio_room_pk_inner_select_time DialogCylaRaPkInnerSelectTimeBinding",
            "dialog_audio_room_pk_outside_finish PkOutsideFinishDialogBindingImpl",
            "dialog_audio_room_pk_outside_host_operate CylaRaUserInfoBinding",
            "dialog_audio_room_pk_outside_in_pk CylaRaPkOutsideBindingImpl",
            "dialog_audio_room_pk_outside_invited RoomInvitePromoterBindingImpl",
            "dialog_audio_room_pk_outside_inviting InviteCardBindingImpl",
            "dialog_audio_room_pk_outside_search PkAppointSearchBindingImpl",
            "dialog_audio_room_pk_select_time PkAppointTabBinding",
            "dialog_audio_room_role_operation RoleListBindingImpl",
            "dialog_audio_room_set_bg DialogCylaRaSetBgBindingImpl",
            "dialog_camera_voice_setting DialogCameraVoiceSettingBindingImpl",
            "dialog_cocos_creator DialogCocosCreatorBindingImpl",
            "dialog_common_confirm_left DialogTextConfirmBindingImpl",
            "dialog_common_confirm_right DialogCommonConfirmRightBinding",
            "dialog_fans_club_exit FansClubExitDialogBindingImpl",
            "dialog_fans_club_h5 FansClubH5Binding",
            "dialog_fans_club_join FansClubJoinDialogBindingImpl",
            "dialog_fans_club_level_update DialogFansClubLevelUpdateBindingImpl",
            "dialog_fans_club_member FansClubBindingImpl",
            "dialog_fans_club_privilege FansClubPrivilegeBindingImpl",
            "dialog_fans_club_quit FansClubQuitDialogBinding",
            "dialog_fans_club_rank NavBarBindingImpl",
            "dialog_fans_club_task FansClubDetailBindingImpl",
            "dialog_fans_club_task_progress DialogFansClubTaskProgressBindingImpl",
            "dialog_fans_club_view_hint DialogFansClubViewHintBindingImpl",
            "dialog_gift_pavilion_gift_info GarvoVioGiftInfoBindingImpl",
            "dialog_gift_pavilion_rank DialogGarvoVioRankBinding",
            "dialog_notify_permissions_push NotifyPermissionsPushDialogBindingImpl",
            "dialog_publish_level_choice PublishLevelBinding",
            "dialog_publish_setting PublishSettingDialogBindingImpl",
            "dialog_stage_room_follow_note FollowConfirmBinding",
            "dialog_stage_room_programme RoomProgrammeBindingImpl",
            "dialog_stage_room_show_note NoteDialogBindingImpl",
            "dialog_text_decoration TextDecorationBinding",
            "fan_pop_web WebViewCardBindingImpl",
            "fragment_anchor_data AnchorDataFragmentBinding",
            "fragment_anchor_task FragmentAnchorTaskBindingImpl",
            "fragment_audio_room_push FragmentCylaRaPushBindingImpl",
            "fragment_avatar_frame FragmentAvatarFrameBindingImpl",
            "fragment_business_analysis FragmentBusinessAnalysisBindingImpl",
            "fragment_create_task AnchorSearchBinding",
            "fragment_gift_content GiftPanelBinding",
            "fragment_gift_pavilion RankDialogBindingImpl",
            "fragment_gift_pavilion_light LightCategoryBinding",
            "fragment_gift_pavilion_rank_grand_slam GarvoVioTabsBindingImpl",
            "fragment_gift_pavilion_rank_light GarvoVioRankLightBindingImpl",
            "fragment_gift_pavilion_rank_light_category EmptyRecyclerBinding",
            "fragment_gift_pavilion_rank_week EmptyRecyclerBindingImpl",
            "fragment_task_list TaskListBinding",
            "fragment_today_data TodayDataBindingImpl",
            "gift_pavilion_dialog GarvoVioDialogBindingImpl",
            "hall_recommend_dialog_layout HallRecommendDialogBindingImpl",
            "item_avatar_frame ItemAvatarFrameBinding",
            "layout_audio_room_pk_outside_progress PkScoreBinding merge",
            "layout_audio_room_pk_progress FansClubRankBindingImpl merge",
            "layout_avatar_frame GiftAnimationBindingImpl merge",
            "layout_room_mic TeamPkBinding merge",
            "layout_room_mic_item AvatarFrameBindingImpl merge",
            "layout_send_together_view SendTogetherViewBindingImpl",
            "loginlist_dialog_layout LoginListDialogBinding",
            "pk_mute_setting_dialog_layout PkMuteSettingDialogBindingImpl",
            "remove_account_verify_layout RemoveAccountVerifyBindingImpl",
            "room_bounty_pk_layout BountyPkBindingImpl",
            "room_manage_dialog_layout RoomManageDialogBinding",
            "room_manage_forbidden_dialog_layout RoomManageForbiddenDialogBindingImpl",
            "room_manage_sub_dialog_layout RoomManageSubDialogLayoutBinding",
            "room_manage_sub_list_fragment_layout RoomManageSubListBinding",
            "space_center_bg_view SpaceCenterContentBindingImpl merge",
            "space_center_content_view SpaceCenterContentItemBindingImpl merge",
            "stage_room_programme StageRoomProgrammeBinding",
            "traffic_card_dialog_layout TrafficCardDialogBindingImpl",
            "layout_avatar_png_frame databinding.AvatarPngFrameBindingImpl",
            "dialog_ninegrid_apply_link databinding.DialogNinegridApplyLinkBindingImpl",
            "ninegrid_anchor_status_dialog databinding.NinegridAnchorStatusDialogBindingImpl",
            "nine_grid_layout databinding.NineGridLayoutBindingImpl",
            "ninegrid_user_link_mic_dialog databinding.NinegridUserLinkMicDialogBindingImpl",
            "nine_grid_nine_small_layout databinding.NineGridNineSmallLayoutBindingImpl",
            "layout_ninegrid_nine databinding.LayoutNinegridNineBindingImpl",
            "nine_grid_one_big_layout databinding.NineGridOneBigLayoutBindingImpl"
    };

    @Test
    public void everyMapperLayoutInflatesToItsBindingWithItsViews() throws Exception {
        // Wrapping the application in AppTheme lets theme attributes used by the layouts resolve
        // while inflating.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String entry : ENTRIES) {
            // Entries split on single spaces: parts[0] is the layout, parts[1] the binding class,
            // and any third token marks a merge layout, since only the length is tested;
            // "layout_room_mic TeamPkBinding merge" gives three parts, so merge is true.
            String[] parts = entry.split(" ");
            // Reads the generated static id from R.layout by name; a misspelt layout name throws
            // NoSuchFieldException and fails the test.
            int layoutId = R.layout.class.getField(parts[0]).getInt(null);
            boolean merge = parts.length > 2;
            // A new parent for each entry keeps views from earlier merge layouts out of later
            // ones; a merge root can only be inflated into a parent with attaching on, which is
            // why merge entries pass it and true.
            FrameLayout parent = new FrameLayout(context);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, merge ? parent : null, merge);
            assertNotNull(parts[0], binding);
            // A name with a dot is taken as the full class name as written, e.g.
            // "databinding.NineGridLayoutBindingImpl"; any other gets the package prefix, so
            // "TeamPkBinding" becomes "com.elbedex.ui.binding.TeamPkBinding".
            String expected = parts[1].contains(".") ? parts[1] : "com.elbedex.ui.binding." + parts[1];
            assertEquals(parts[0], expected, binding.getClass().getName());
            // The root view must map back to this very instance, not just a binding of the same
            // class.
            assertSame(parts[0], binding, DataBindingUtil.getBinding(binding.getRoot()));
            assertViewsSet(parts[0], binding);
            // Flushing queued bindings runs the binding's execute step with no variables set;
            // afterwards none may remain pending.
            binding.executePendingBindings();
            assertFalse(parts[0], binding.hasPendingBindings());
            // Null when no class in the chain declares the method, and merge layouts are skipped
            // because a one-argument inflate supplies no parent for the merge root.
            Method ownInflate = findInflate(binding.getClass());
            if (ownInflate != null && !merge) {
                // The null receiver requires the found inflate to be static, as generated binding
                // factories are.
                Object own = ownInflate.invoke(null, inflater);
                assertEquals(parts[0], binding.getClass(), own.getClass());
                assertViewsSet(parts[0], (ViewDataBinding) own);
            }
        }
    }

    /**
     * Walks from the given class up to, but not including, ViewDataBinding and returns the first
     * one-argument inflate(LayoutInflater) declared on the way, or null. getDeclaredMethod ignores
     * inherited methods, hence the loop: for FooBindingImpl extends FooBinding, a method declared
     * only on FooBinding is found on the second pass.
     */
    private static Method findInflate(Class<?> c) {
        for (; c != ViewDataBinding.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("inflate", LayoutInflater.class);
            } catch (NoSuchMethodException e) {
                // the base class declares it
            }
        }
        return null;
    }

    /**
     * Asserts that every non-static field whose type is View or a subclass, declared on any class
     * from the binding's own class up to but excluding ViewDataBinding, holds a view; fields
     * declared on ViewDataBinding itself are not checked.
     */
    private static void assertViewsSet(String layout, ViewDataBinding binding) throws IllegalAccessException {
        for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (View.class.isAssignableFrom(f.getType()) && !Modifier.isStatic(f.getModifiers())) {
                    // Non-public fields, such as views an Impl class keeps privately, cannot be
                    // read until made accessible.
                    f.setAccessible(true);
                    // The failure message names the layout and the field, so a null shows which
                    // view the inflate left unset.
                    assertNotNull(layout + "." + f.getName(), f.get(binding));
                }
            }
        }
    }
}
