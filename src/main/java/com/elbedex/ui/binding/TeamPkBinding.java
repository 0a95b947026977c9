/*
 * Binds a team PK layout whose top level has several root views, passed together as roots, and
 * hands 65 views to CylaRaTeamPkLayoutBinding. These include groups for the PK, result and outside
 * states, anchor avatars and names, host and seat views, eight mic items, result and start Lottie
 * animations and two progress views. The public constructor maps every root into a 65-slot array;
 * the private one unpacks it, clears tags, tags every root with this binding and requests a first
 * rebind. Nothing is bound, so executeBindings only clears mDirtyFlags.
 */
package com.elbedex.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class TeamPkBinding extends CylaRaTeamPkLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        // The table starts at 9 because slots 0 to 8 are not looked up by id; mapBindings fills
        // those from tags the layout puts on the views. Ids fill slots 9 to 64, so the array has
        // 65 entries.
        viewIds.put(R.id.groupTeamPk, 9);
        viewIds.put(R.id.groupTeamPkResult, 10);
        viewIds.put(R.id.groupOutsidePk, 11);
        viewIds.put(R.id.vOutsideBgRight, 12);
        viewIds.put(R.id.vOutsideBgLeft, 13);
        viewIds.put(R.id.ivOutsideAnchorAvatarLeft, 14);
        viewIds.put(R.id.tvOutsideAnchorNameLeft, 15);
        viewIds.put(R.id.tvOutsideAnchorNameTitleLeft, 16);
        viewIds.put(R.id.ivOutsideAnchorAvatarRight, 17);
        viewIds.put(R.id.tvOutsideAnchorNameRight, 18);
        viewIds.put(R.id.tvOutsideAnchorNameTitleRight, 19);
        viewIds.put(R.id.ivOutsideCenterIcon, 20);
        viewIds.put(R.id.v_outside_progress, 21);
        viewIds.put(R.id.clHost, 22);
        viewIds.put(R.id.ivAvatar, 23);
        viewIds.put(R.id.lottieHeadCircle, 24);
        viewIds.put(R.id.lottieMicWave, 25);
        viewIds.put(R.id.ivHat, 26);
        viewIds.put(R.id.ivMicStatus, 27);
        viewIds.put(R.id.clSeqInside, 28);
        viewIds.put(R.id.micSeq, 29);
        viewIds.put(R.id.tvNickname, 30);
        viewIds.put(R.id.tvGainCoin, 31);
        viewIds.put(R.id.ivGoldCoin, 32);
        viewIds.put(R.id.clSeqOutside, 33);
        viewIds.put(R.id.ll1, 34);
        viewIds.put(R.id.micSeqOutsideLeft, 35);
        viewIds.put(R.id.tvNicknameOutsideLeft, 36);
        viewIds.put(R.id.ll2, 37);
        viewIds.put(R.id.micSeqOutsideRight, 38);
        viewIds.put(R.id.tvNicknameOutsideRight, 39);
        viewIds.put(R.id.tvGainCoinOutside, 40);
        viewIds.put(R.id.ivGoldCoinOutside, 41);
        viewIds.put(R.id.tvOutsideNumber, 42);
        viewIds.put(R.id.tvOutsideRightVolume, 43);
        viewIds.put(R.id.clHostOutsideRight, 44);
        viewIds.put(R.id.ivOutsideHostAvatarRight, 45);
        viewIds.put(R.id.afvOutsideHostRight, 46);
        viewIds.put(R.id.lottieMicWaveOutsideRight, 47);
        viewIds.put(R.id.ivOutsideMicStatus, 48);
        viewIds.put(R.id.bl_team_red, 49);
        viewIds.put(R.id.bl_team_blue, 50);
        viewIds.put(R.id.v_pk_progress, 51);
        // micItem1 to micItem8 take slots 52 to 59 and are passed to the superclass in that same
        // ascending order.
        viewIds.put(R.id.micItem1, 52);
        viewIds.put(R.id.micItem2, 53);
        viewIds.put(R.id.micItem3, 54);
        viewIds.put(R.id.micItem4, 55);
        viewIds.put(R.id.micItem5, 56);
        viewIds.put(R.id.micItem6, 57);
        viewIds.put(R.id.micItem7, 58);
        viewIds.put(R.id.micItem8, 59);
        // Slots 60 to 64 hold the Lottie views for own, deuce and other results and for the PK and
        // hat start animations. In the super call they appear in the order 62, 60, 61, 64, 63.
        viewIds.put(R.id.lav_own_pk_result, 60);
        viewIds.put(R.id.lav_pk_result_deuce, 61);
        viewIds.put(R.id.lav_other_pk_result, 62);
        viewIds.put(R.id.lav_start_pk, 63);
        viewIds.put(R.id.lav_start_hat, 64);
    }
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    public TeamPkBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings walks every root in the array, so views under any top-level root land in the
        // same slot array.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 65, includes, viewIds));
    }
    private TeamPkBinding(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's main root. The casts follow the superclass parameter
        // order, not slot order: afvOutsideHostRight (slot 46) is first and v_pk_progress (slot
        // 51) is last. The tag-filled slots are spread through the list; slot 2 is the eighth
        // argument and slot 0 the ninth. Slot 0 is an ordinary tagged Group here rather than a
        // root layout.
        super(bindingComponent, roots[0], 0
            , (com.alsania.ui.avatarFrame.AvatarFrameView) bindings[46]
            , (com.noober.background.view.BLView) bindings[50]
            , (com.noober.background.view.BLView) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.constraintlayout.widget.Group) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (android.widget.ImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (android.widget.ImageView) bindings[6]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[14]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[45]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[48]
            , (com.airbnb.lottie.LottieAnimationView) bindings[62]
            , (com.airbnb.lottie.LottieAnimationView) bindings[60]
            , (com.airbnb.lottie.LottieAnimationView) bindings[61]
            , (com.airbnb.lottie.LottieAnimationView) bindings[64]
            , (com.airbnb.lottie.LottieAnimationView) bindings[63]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[34]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[37]
            , (com.alsania.ui.avatarFrame.AvatarFrameView) bindings[24]
            , (com.airbnb.lottie.LottieAnimationView) bindings[25]
            , (com.airbnb.lottie.LottieAnimationView) bindings[47]
            , (com.alsania.cylara.view.CylaRaMicItemView) bindings[52]
            , (com.alsania.cylara.view.CylaRaMicItemView) bindings[53]
            , (com.alsania.cylara.view.CylaRaMicItemView) bindings[54]
            , (com.alsania.cylara.view.CylaRaMicItemView) bindings[55]
            , (com.alsania.cylara.view.CylaRaMicItemView) bindings[56]
            , (com.alsania.cylara.view.CylaRaMicItemView) bindings[57]
            , (com.alsania.cylara.view.CylaRaMicItemView) bindings[58]
            , (com.alsania.cylara.view.CylaRaMicItemView) bindings[59]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[43]
            , (com.noober.background.view.BLTextView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[12]
            , (com.alsania.cylara.view.CylaRaTeamPkOutsideProgressView) bindings[21]
            , (com.alsania.cylara.view.CylaRaTeamPkProgressView) bindings[51]
            );
        // Clears the view tags on these superclass fields, which the superclass assigned from the
        // arguments above. This runs after super returns, so every field is already set.
        this.groupOne.setTag(null);
        this.groupTwo.setTag(null);
        this.giftImage.setTag(null);
        this.frameImage.setTag(null);
        this.bottomInfoLayout.setTag(null);
        this.timerText.setTag(null);
        this.extraText1.setTag(null);
        this.tagText.setTag(null);
        this.coverImage.setTag(null);
        // Tags each view in roots with this binding, not just roots[0], so a lookup from any
        // top-level view finds the same object.
        setRootTag(roots);
        // Sets the dirty bit and requests a rebind; until the rebind runs, hasPendingBindings
        // returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because a full invalidation is the only change tracked.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True from construction (-1) until executeBindings stores 0.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set without storing a value, because the layout declares
        // no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags; the layout has no binding expressions, so no view is updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
