/*
 * Bottom dialog with three tabs, face adjustments (0), filters (1) and makeup (2), each backed by
 * a horizontal RecyclerView filled from BeautyPresets. show builds the view once per dialog: it
 * wires adapters and listeners, picks the underline and starting slider value for the remembered
 * tab, calls selectTab, then opens the dialog. Slider moves go through BarListener (face and
 * filter) or the progressLayout ValueListener (makeup). Each writes the value into BeautyValues,
 * persists it through BeautyPrefs, stores it on the selected item and posts a BeautyEvent on
 * EventBus. Applying a filter or a makeup item resets the other list to position 0 when that one
 * was applied, and dismissing the dialog hands dataSource.getBeautyParams() to the ResultCallback.
 */
package app.beauty;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beauty.adapter.BeautyAdapter;
import app.beauty.adapter.FilterAdapter;
import app.beauty.engine.model.param.BeautyParamChange;
import app.beauty.event.BeautyEvent;
import app.beauty.bean.FaceItem;
import app.beauty.model.FilterItem;
import beauty.presets.BeautyPresets;
import app.util2.AppUtils;
import app.util2.BeautyPrefs;

import com.dorsara.view.BeautyProgressBar;
import com.dorsara.view.DialogHelper;
import com.dorsara.view.SJBeautyProgressBarLayout;
import com.dorsara.view.UserActionListener;
import com.torvefen.dorsara.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BeautyPanel {

    /**
     * 0 = face, 1 = filter, 2 = makeup; the field outlives the dialog, so a rebuilt view reopens
     * on the last tab.
     */
    private int selectedTab = 0;

    private BeautyPresets dataSource = new BeautyPresets();

    private RecyclerView faceList;
    private RecyclerView filterList;
    private RecyclerView makeupList;
    private TextView faceTab;
    private TextView filterTab;
    private TextView makeupTab;
    private View faceTabLine;
    private View filterTabLine;
    private View makeupTabLine;
    private SJBeautyProgressBarLayout progressLayout;
    private LinearLayout resetFaceButton;
    private BeautyProgressBar progressBar;
    private DialogHelper dialog;

    private BeautyAdapter faceAdapter;
    private FilterAdapter filterAdapter;
    private FilterAdapter makeupAdapter;

    /**
     * Face slider value as a fraction: items store an int, and show and applyFaceItem divide it by
     * 100, so a stored 60 becomes 0.6f.
     */
    private float faceValue;

    /**
     * Shared by the filter tab's single slider and the second slot of the makeup tab's dual
     * slider.
     */
    private float filterValue;
    private float makeupValue;

    /**
     * These flags record whether a tab currently has an active choice, and selectTab uses them to
     * decide whether that tab's slider is shown.
     */
    private boolean faceApplied = false;
    private boolean filterApplied = false;
    private boolean makeupApplied = false;

    /**
     * The last applied makeup item. applyMakeupItem compares names with it to ignore a repeat tap
     * and to post REMOVE for it, so it must be set before the first makeup click.
     */
    private FilterItem currentMakeup;

    /**
     * Shows only the chosen tab's list and slider, records selectedTab and recolors the labels; an
     * index outside 0–2 changes nothing.
     */
    public void selectTab(int index) {
        switch (index) {
            case 0:
                selectedTab = 0;
                faceList.setVisibility(View.VISIBLE);
                resetFaceButton.setVisibility(View.VISIBLE);
                filterList.setVisibility(View.GONE);
                makeupList.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);

                // Re-applying the face tab's selected item sets the shared progressBar's range,
                // value and visibility, because the filter tab may have left it hidden or holding
                // a filter value.
                applyFaceItem(faceAdapter.getSelectedPosition());

                // All labels are painted unselected first, then the chosen one is highlighted; the
                // reverse order would wipe the highlight.
                resetTabColors();
                faceTab.setTextColor(BeautyManager.getInstance().getApplication().getResources().getColor(R.color.beauty_type_text_selected));
                break;

            case 1:
                faceList.setVisibility(View.GONE);
                resetFaceButton.setVisibility(View.GONE);
                makeupList.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                filterList.setVisibility(View.VISIBLE);

                // The filter slider appears only while a filter other than position 0 is applied,
                // and it is loaded from filterValue.
                if (filterApplied) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(filterValue);
                } else {
                    progressBar.setVisibility(View.GONE);
                }

                selectedTab = 1;
                resetTabColors();
                filterTab.setTextColor(BeautyManager.getInstance().getApplication().getResources().getColor(R.color.beauty_type_text_selected));

                break;

            case 2:
                faceList.setVisibility(View.GONE);
                // Makeup uses the two-slot progressLayout instead of progressBar: slot 1 carries
                // makeupValue and slot 2 filterValue.
                progressBar.setVisibility(View.GONE);
                resetFaceButton.setVisibility(View.GONE);
                filterList.setVisibility(View.GONE);
                makeupList.setVisibility(View.VISIBLE);

                if (makeupApplied) {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressLayout.setProgress(1, makeupValue);
                    progressLayout.setProgress(2, filterValue);
                } else {
                    progressLayout.setVisibility(View.GONE);
                }

                selectedTab = 2;

                resetTabColors();
                makeupTab.setTextColor(BeautyManager.getInstance().getApplication().getResources().getColor(R.color.beauty_type_text_selected));
                break;
        }

    }

    /**
     * Sets all three tab labels to the unselected color; each selectTab branch then recolors its
     * own label.
     */
    private void resetTabColors() {
        faceTab.setTextColor(BeautyManager.getInstance().getApplication().getResources().getColor(R.color.beauty_type_text_unselected));
        filterTab.setTextColor(BeautyManager.getInstance().getApplication().getResources().getColor(R.color.beauty_type_text_unselected));
        makeupTab.setTextColor(BeautyManager.getInstance().getApplication().getResources().getColor(R.color.beauty_type_text_unselected));
    }

    /**
     * Binds the makeup tab, its list and the progressLayout listener. show calls it after
     * assigning progressLayout and before anything reads makeupTab, makeupList or makeupTabLine.
     */
    private void setupMakeup(Context context, View view) {

        LinearLayout makeupLayout = view.findViewById(R.id.lv_makeup_bg);
        makeupLayout.setVisibility(BeautyManager.enabled ? View.VISIBLE : View.INVISIBLE);

        makeupTabLine = view.findViewById(R.id.tv_beauty_makeup_line);
        makeupTab = view.findViewById(R.id.tv_beauty_makeup);
        makeupTab.setOnClickListener(new TabClickListener());
        makeupList = view.findViewById(R.id.rv_beauty_makeup);

        // A RecyclerView needs its own LayoutManager instance, so a new one is built for the
        // makeup list.
        LinearLayoutManager filterLM = new LinearLayoutManager(context);
        filterLM.setOrientation(LinearLayoutManager.HORIZONTAL);


        // The default selection runs only when the adapter is first created, so a rebuilt view
        // keeps the user's earlier choice. currentMakeup is taken from the adapter before
        // selectDefaultFilter(2) runs.
        boolean selectSomething = false;
        if (makeupAdapter == null) {
            makeupAdapter = new FilterAdapter(context, dataSource.getFilters(2));
            currentMakeup = makeupAdapter.getSelectedFilter();
            selectSomething = true;
        }
        // Data is reloaded from dataSource on every build, even when the adapter already exists.
        makeupAdapter.setData(dataSource.getFilters(2));
        makeupList.setAdapter(makeupAdapter);
        makeupList.setLayoutManager(filterLM);

        makeupAdapter.setOnItemClickListener((index) -> {
            applyMakeupItem(index);
        });

        if (selectSomething) {
            makeupAdapter.selectDefaultFilter(2);
        }

        // type 1 adjusts the makeup part of the selected item, type 2 its filter part
        progressLayout.setChangedListener(new ValueListener() {
            @Override
            public void onValueChanged(int type, int index, float value) {
                // Effect key sent with the event: Makeup_ALL for the makeup part, Filter_ALL for
                // the filter part.
                String type9 = "";
                switch (type) {
                    case 1:
                        switch (index) {
                            case 1:
                                BeautyValues.makeupAlpha = value;
                                BeautyPrefs.setMakeupBaiXi(BeautyValues.makeupAlpha);
                                type9 = "Makeup_ALL";
                                break;
                            case 2:
                                BeautyValues.makeupStrength = value;
                                BeautyPrefs.setMakeupTianMei(BeautyValues.makeupStrength);
                                type9 = "Makeup_ALL";
                                break;
                        }
                        // The event is posted before the value is stored on the selected item, and
                        // both need makeupAdapter.getSelectedFilter() to return an item.
                        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.BEAUTY_MAKEUP, makeupAdapter.getSelectedFilter().getName(), type9, value));
                        makeupAdapter.getSelectedFilter().setMakeupValue(value);
                        break;

                    case 2:
                        switch (index) {
                            case 1:
                                BeautyValues.filterAlpha = value;
                                BeautyPrefs.setFilterBaiXi(BeautyValues.filterAlpha);
                                type9 = "Filter_ALL";
                                break;
                            case 2:
                                BeautyValues.filterStrength = value;
                                BeautyPrefs.setFilterTianMei(BeautyValues.filterStrength);
                                type9 = "Filter_ALL";
                                break;
                        }
                        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.BEAUTY_MAKEUP, makeupAdapter.getSelectedFilter().getName(), type9, value));
                        makeupAdapter.getSelectedFilter().setFilterValue(value);
                        break;

                }
            }
        });
    }

    /**
     * Registration lets onMediaEvent receive RESET_BEAUTY on the main thread, and destroy is the
     * matching unregister.
     */
    public BeautyPanel() {
        EventBus.getDefault().register(this);
    }

    /**
     * Clearing dialog makes the next show inflate and wire a fresh view instead of re-showing the
     * old one.
     */
    public void destroy() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Once a dialog exists, show only re-shows it, so the context and result passed to later calls
     * are not used.
     */
    public void show(Context context, ResultCallback result) {
        if (dialog != null) {
            dialog.show();
            return;
        }
        View view = View.inflate(context, R.layout.sj_beauty_show_setting, null);

        progressLayout = view.findViewById(R.id.beauty_progress_bar);
        progressBar = view.findViewById(R.id.beauty_bar);
        // One slider serves both the face and filter tabs, and BarListener routes each change by
        // selectedTab.
        progressBar.setOnProgressChangedListener(new BarListener());

        faceList = view.findViewById(R.id.rv_beauty_face);
        resetFaceButton = view.findViewById(R.id.rl_reset_beauty_face);
        faceTab = view.findViewById(R.id.tv_beauty_face);
        faceTabLine = view.findViewById(R.id.tv_beauty_face_line);

        filterList = view.findViewById(R.id.rv_beauty_filter);
        filterTab = view.findViewById(R.id.tv_beauty_filter);
        filterTabLine = view.findViewById(R.id.tv_beauty_filter_line);

        // This must come before the tab listeners and selectTab below, because it assigns the
        // makeup views they use.
        setupMakeup(context, view);

        faceTab.setOnClickListener(new TabClickListener());
        filterTab.setOnClickListener(new TabClickListener());
        // The v_top area shares the tab listener, which dismisses the dialog for this id.
        view.findViewById(R.id.v_top).setOnClickListener(new TabClickListener());

        LinearLayoutManager faceLM = new LinearLayoutManager(context);
        faceLM.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The adapter is created once and kept across rebuilds, and its data is replaced from
        // dataSource each time.
        if (faceAdapter == null) {
            faceAdapter = new BeautyAdapter(context, dataSource.getFaceItems());
        }
        faceAdapter.replaceData(dataSource.getFaceItems());
        faceList.setAdapter(faceAdapter);
        faceList.setLayoutManager(faceLM);


        faceAdapter.setOnItemClickListener(index -> applyFaceItem(index));

        // Restores BeautyValues defaults, reloads the face items and re-applies the selected one,
        // so the slider shows the reset value; this matches the RESET_BEAUTY handler.
        resetFaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showClearBeautyDialog(context, new UserActionListener() {
                    @Override
                    public void userAction(boolean value) {
                        BeautyValues.resetDefaults();
                        faceAdapter.setData(dataSource.getFaceItems());
                        applyFaceItem(faceAdapter.getSelectedPosition());
                    }
                });
            }
        });


        LinearLayoutManager filterLM = new LinearLayoutManager(context);
        filterLM.setOrientation(LinearLayoutManager.HORIZONTAL);


        // As with makeup, default filter 1 is selected only on the adapter's first creation.
        boolean selectSomething = false;
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(context, dataSource.getDefaultFilters());
            selectSomething = true;
        }
        filterAdapter.setData(dataSource.getDefaultFilters());
        filterList.setAdapter(filterAdapter);
        filterList.setLayoutManager(filterLM);

        filterAdapter.setOnItemClickListener((index) -> {
            applyFilterItem(index);
        });

        if (selectSomething) {
            filterAdapter.selectDefaultFilter(1);
        }

        // Shows the underline for the remembered tab and preloads its slider value. A position of
        // -1 means nothing is selected and leaves the old value. Face values are scaled by 1/100
        // (stored 30 gives 0.3f), while filter and makeup values are used unscaled.
        if (selectedTab == 1) {
            faceTabLine.setVisibility(View.GONE);
            filterTabLine.setVisibility(View.VISIBLE);
            makeupTabLine.setVisibility(View.GONE);
            int pos = filterAdapter.getSelectedPosition();
            if (pos != -1) {
                filterValue = filterAdapter.getData().get(pos).getFilterValue();
            }
        } else if (selectedTab == 0) {
            filterTabLine.setVisibility(View.GONE);
            makeupTabLine.setVisibility(View.GONE);
            faceTabLine.setVisibility(View.VISIBLE);
            int pos = faceAdapter.getSelectedPosition();
            if (pos != -1) {
                faceValue = faceAdapter.getData().get(pos).getValue() * 1f / 100f;
            }
        } else {
            filterTabLine.setVisibility(View.GONE);
            makeupTabLine.setVisibility(View.VISIBLE);
            faceTabLine.setVisibility(View.GONE);
            int pos = makeupAdapter.getSelectedPosition();
            if (pos != -1) {
                makeupValue = makeupAdapter.getData().get(pos).getMakeupValue() * 1f;
                filterValue = makeupAdapter.getData().get(pos).getFilterValue() * 1f;
            }
        }


        // On a first open on the face tab, item 0 is applied so the slider has something to show.
        if (selectedTab == 0 && !faceApplied) {
            applyFaceItem(0);
        }

        selectTab(selectedTab);

        dialog = new DialogHelper();
        // Full-width, content-height dialog anchored to the bottom with a transparent style.
        dialog.showDialogWithStyle(context, view, 1f, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, 0, R.style.beauty_dialog_transparent);

        // Without a callback no dismiss listener is set. With one, it fires on every dismiss of
        // this dialog, whether from v_top or from elsewhere.
        if (result != null) {
            dialog.setOnDismissListener((di) -> onDialogDismiss(result, di));
        }

    }

    /**
     * The map is built from dataSource at dismiss time, and the DialogInterface argument is not
     * used.
     */
    private void onDialogDismiss(ResultCallback r, DialogInterface dialog) {
        r.onResult(dataSource.getBeautyParams());
    }

    /**
     * isFastClick drops rapid repeat taps. Each branch sets the underline and selectedTab, and
     * selectTab then swaps lists and colors; an unknown id just re-selects the current tab.
     */
    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (AppUtils.isFastClick()) {
                return;
            }

            int id = v.getId();
            if (id == R.id.v_top) {
                if (dialog != null) dialog.dismiss();
                return;
            }
            if (id == R.id.tv_beauty_face) {
                filterTabLine.setVisibility(View.GONE);
                faceTabLine.setVisibility(View.VISIBLE);
                makeupTabLine.setVisibility(View.GONE);
                faceAdapter.getSelectedPosition();
                selectedTab = 0;
            } else if (id == R.id.tv_beauty_filter) {
                faceTabLine.setVisibility(View.GONE);
                makeupTabLine.setVisibility(View.GONE);
                filterTabLine.setVisibility(View.VISIBLE);
                selectedTab = 1;
            } else if (id == R.id.tv_beauty_makeup) {
                faceTabLine.setVisibility(View.GONE);
                filterTabLine.setVisibility(View.GONE);
                makeupTabLine.setVisibility(View.VISIBLE);
                selectedTab = 2;
            }
            selectTab(selectedTab);

        }
    }

    /**
     * Handles only user drags on the shared progressBar. Tab 2 has no case because makeup values
     * go through progressLayout's ValueListener.
     */
    public class BarListener implements BeautyProgressBar.OnProgressChangedListener {
        @Override
        public void onTrackingStopped(BeautyProgressBar bar, float value, boolean fromUser) {

        }

        @Override
        public void onProgressChanged(BeautyProgressBar bar, float value, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            switch (selectedTab) {
                case 0:

                    // faceValue is updated before the -1 check, so it tracks the bar even when no
                    // face item is selected.
                    faceValue = value;
                    if (faceAdapter.getSelectedPosition() == -1) {
                        return;
                    }
                    double argValue = value;
                    int idx = faceAdapter.getSelectedPosition();
                    // type2 is the effect group, type9 the key inside it
                    String type2 = "";
                    String type9 = "";
                    // The selected position picks a BeautyValues field, its pref, the effect key
                    // type9 and the group type2. These cases only line up while
                    // BeautyPresets.getFaceItems keeps this order, for example position 3 must be
                    // the overall-deform item.
                    switch (idx) {
                        case 0:
                            BeautyValues.smoothIntensity = argValue;
                            BeautyPrefs.setSmooth(argValue);
                            type9 = "smooth";
                            type2 = "beauty_Android_lite";
                            break;
                        case 1:
                            BeautyValues.whitenIntensity = argValue;
                            BeautyPrefs.setWhiten(argValue);
                            type9 = "whiten";
                            type2 = "beauty_Android_lite";
                            break;
                        case 2:
                            BeautyValues.sharpen = argValue;
                            BeautyPrefs.setSharpen(argValue);
                            type9 = "sharp";
                            type2 = "beauty_Android_lite";
                            break;
                        case 3:
                            BeautyValues.overallDeform = argValue;
                            BeautyPrefs.setOverallDeform(argValue);
                            type9 = "Internal_Deform_Overall";
                            type2 = "reshape_lite";
                            break;
                        case 4:
                            BeautyValues.faceDeform = argValue;
                            BeautyPrefs.setFaceDeform(argValue);
                            type9 = "Internal_Deform_Face";
                            type2 = "reshape_lite";
                            break;
                        case 5:
                            BeautyValues.cutFaceDeform = argValue;
                            BeautyPrefs.setCutFaceDeform(argValue);
                            type9 = "Internal_Deform_CutFace";
                            type2 = "reshape_lite";
                            break;
                        case 6:
                            BeautyValues.cheekboneZoom = argValue;
                            BeautyPrefs.setCheekboneZoom(argValue);
                            type9 = "Internal_Deform_Zoom_Cheekbone";
                            type2 = "reshape_lite";
                            break;
                        case 7:
                            BeautyValues.jawboneZoom = argValue;
                            BeautyPrefs.setJawboneZoom(argValue);
                            type9 = "Internal_Deform_Zoom_Jawbone";
                            type2 = "reshape_lite";
                            break;
                        case 8:
                            BeautyValues.chinDeform = argValue;
                            BeautyPrefs.setChinDeform(argValue);
                            type9 = "Internal_Deform_Chin";
                            type2 = "reshape_lite";
                            break;
                        case 9:
                            BeautyValues.foreheadDeform = argValue;
                            BeautyPrefs.setForeheadDeform(argValue);
                            type9 = "Internal_Deform_Forehead";
                            type2 = "reshape_lite";
                            break;
                        case 10:
                            BeautyValues.eyeDeform = argValue;
                            BeautyPrefs.setEyeDeform(argValue);
                            type9 = "Internal_Deform_Eye";
                            type2 = "reshape_lite";
                            break;
                        case 11:
                            BeautyValues.eyeSpacing = argValue;
                            BeautyPrefs.setEyeSpacing(argValue);
                            type9 = "Internal_Eye_Spacing";
                            type2 = "reshape_lite";
                            break;
                        case 12:
                            BeautyValues.eyeMove = argValue;
                            BeautyPrefs.setEyeMove(argValue);
                            type9 = "Internal_Deform_Eye_Move";
                            type2 = "reshape_lite";
                            break;
                        case 13:
                            BeautyValues.eyeRotate = argValue;
                            BeautyPrefs.setEyeRotate(argValue);
                            type9 = "Internal_Deform_RotateEye";
                            type2 = "reshape_lite";
                            break;
                        case 14:
                            BeautyValues.brightenEye = argValue;
                            BeautyPrefs.setBrightenEye(argValue);
                            type9 = "BEF_BEAUTY_BRIGHTEN_EYE";
                            type2 = "beauty_4Items";
                            break;
                        case 15:
                            BeautyValues.removePouch = argValue;
                            BeautyPrefs.setRemovePouch(argValue);
                            type9 = "BEF_BEAUTY_REMOVE_POUCH";
                            type2 = "beauty_4Items";
                            break;
                        case 16:
                            BeautyValues.noseDeform = argValue;
                            BeautyPrefs.setNoseDeform(argValue);
                            type9 = "Internal_Deform_Nose";
                            type2 = "reshape_lite";
                            break;
                        case 17:
                            BeautyValues.noseMoveDeform = argValue;
                            BeautyPrefs.setNoseMove(argValue);
                            type9 = "Internal_Deform_MovNose";
                            type2 = "reshape_lite";
                            break;
                        case 18:
                            BeautyValues.mouthZoom = argValue;
                            BeautyPrefs.setMouthZoom(argValue);
                            type9 = "Internal_Deform_ZoomMouth";
                            type2 = "reshape_lite";
                            break;
                        case 19:
                            BeautyValues.mouthCorner = argValue;
                            BeautyPrefs.setMouthCorner(argValue);
                            type9 = "Internal_Deform_MouthCorner";
                            type2 = "reshape_lite";
                            break;
                        case 20:
                            BeautyValues.whitenTeeth = argValue;
                            BeautyPrefs.setWhitenTeeth(argValue);
                            type9 = "BEF_BEAUTY_WHITEN_TEETH";
                            type2 = "beauty_4Items";
                            break;
                        case 21:
                            BeautyValues.smileFolds = argValue;
                            BeautyPrefs.setSmileFolds(argValue);
                            type9 = "BEF_BEAUTY_SMILES_FOLDS";
                            type2 = "beauty_4Items";
                            break;
                        case 22:
                            BeautyValues.mouthMove = argValue;
                            BeautyPrefs.setMouthMove(argValue);
                            type9 = "Internal_Deform_MovMouth";
                            type2 = "reshape_lite";
                            break;
                    }
                    // The renderer receives the group, the key and the raw slider value.
                    BeautyParamChange param = new BeautyParamChange(type2, type9, argValue);
                    EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.BEAUTY_CHANGE, param));

                    // Stored back as an int percentage that is truncated, not rounded: 0.456
                    // becomes 45, and reopening gives 0.45.
                    faceAdapter.getData().get(faceAdapter.getSelectedPosition()).setValue((int) (value * 100));
                    break;

                // Position 0 has no intensity field; positions 1–7 each write their own, and every
                // selected position updates the shared filterValue.
                case 1:
                    if (filterAdapter.getSelectedPosition() == -1) {
                        return;
                    }
                    filterValue = value;
                    double type5 = value;
                    switch (filterAdapter.getSelectedPosition()) {
                        case 1:
                            BeautyValues.filterIntensity1 = type5;
                            BeautyPrefs.setFilterIntensity1(type5);
                            break;
                        case 2:
                            BeautyValues.filterIntensity2 = type5;
                            BeautyPrefs.setFilterIntensity2(type5);
                            break;
                        case 3:
                            BeautyPrefs.setFilterIntensity3(type5);
                            BeautyValues.filterIntensity3 = type5;
                            break;
                        case 4:
                            BeautyValues.filterIntensity4 = type5;
                            BeautyPrefs.setFilterIntensity4(type5);
                            break;
                        case 5:
                            BeautyValues.filterIntensity5 = type5;
                            BeautyPrefs.setFilterIntensity5(type5);
                            break;
                        case 6:
                            BeautyValues.filterIntensity6 = type5;
                            BeautyPrefs.setFilterIntensity6(type5);
                            break;
                        case 7:
                            BeautyValues.filterIntensity7 = type5;
                            BeautyPrefs.setFilterIntensity7(type5);
                            break;
                    }
                    // The event carries the value read back from the item after it is stored,
                    // which is the same value cast to float.
                    filterAdapter.getSelectedFilter().setFilterValue((float) type5);
                    BeautyValues.filterValue = type5;
                    BeautyPrefs.setFilterValue(type5);
                    EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.BEAUTY_FILTER_VALUE, filterAdapter.getSelectedFilter().getFilterValue()));

                    break;

            }

        }
    }

    /**
     * index must be a valid position in the face data. The bar's negative range follows the item.
     * No event is posted here; only dragging the slider changes the effect.
     */
    private void applyFaceItem(int index) {
        FaceItem item = faceAdapter.getData().get(index);
        progressBar.setNegativeable(item.isNegativeable());

        faceApplied = true;
        progressBar.setVisibility(View.VISIBLE);
        faceValue = 1f * item.getValue() / 100f;

        progressBar.setProgress(faceValue);

    }

    private void applyFilterItem(int index) {
        FilterItem item = filterAdapter.getData().get(index);
        progressBar.setNegativeable(false);


        // Position 0 hides the slider, but the name and value below are still persisted and posted
        // so the renderer switches filters.
        if (index == 0) {
            filterApplied = false;
            progressBar.setVisibility(View.GONE);
        } else {
            filterApplied = true;
            progressBar.setVisibility(View.VISIBLE);
            filterValue = item.getFilterValue();
            // Only the makeup list's highlight moves to 0 here; makeupApplied and currentMakeup
            // are left for applyMakeupItem to update.
            if (makeupApplied) {
                makeupAdapter.setSelectedPosition(0);
            }
        }
        progressBar.setProgress(item.getFilterValue());

        BeautyValues.filterName = item.getName();
        BeautyValues.filterValue = item.getFilterValue();
        BeautyPrefs.setFilterName(item.getName());
        BeautyPrefs.setFilterValue(item.getFilterValue());
        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.BEAUTY_FILTER_NAME, item.getName(), item.getFilterValue()));
    }

    private void applyMakeupItem(int index) {
        FilterItem item = makeupAdapter.getData().get(index);

        // A repeat tap on the current makeup name returns early, so no REMOVE/ADD events are
        // posted for it.
        if (currentMakeup.getName().equals(item.getName())) {
            return;
        }
        progressLayout.setIndex(index);
        if (index == 0) {
            // The previous makeup is removed by name, and only when it has a non-empty name.
            if (!TextUtils.isEmpty(currentMakeup.getName())) {
                EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.REMOVE_BEAUTY_MAKEUP, currentMakeup.getName()));
            }
            progressLayout.setVisibility(View.GONE);
            makeupApplied = false;
        } else {
            if (!TextUtils.isEmpty(currentMakeup.getName())) {
                EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.REMOVE_BEAUTY_MAKEUP, currentMakeup.getName()));
            }
            // REMOVE for the old makeup is posted before ADD for the new one.
            EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.ADD_BEAUTY_MAKEUP, item.getName()));

            progressLayout.setVisibility(View.VISIBLE);
            makeupApplied = true;
            // The filter list goes back to position 0 and filterApplied is cleared.
            // BeautyValues.filterName is not changed here.
            if (filterApplied) {
                filterAdapter.setSelectedPosition(0);
                filterApplied = false;
            }
        }


        // This runs for position 0 as well: the state, both slider slots and both BEAUTY_MAKEUP
        // events (Filter_ALL, then Makeup_ALL) always follow the chosen item.
        BeautyValues.currentMakeupName = item.getName();
        BeautyPrefs.setMakeupName(item.getName());
        currentMakeup = item;
        makeupValue = item.getMakeupValue();
        filterValue = item.getFilterValue();
        progressLayout.setFileName(item.getName());
        progressLayout.setProgress(1, makeupValue);
        progressLayout.setProgress(2, filterValue);

        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.BEAUTY_MAKEUP, item.getName(), "Filter_ALL", item.getFilterValue()));
        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.BEAUTY_MAKEUP, item.getName(), "Makeup_ALL", item.getMakeupValue()));
    }


    /**
     * Delivered on the main thread. resetDefaults posts BEAUTY_RESET, a different type, so
     * handling RESET_BEAUTY does not trigger itself again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaEvent(BeautyEvent beautyEvent) {

        switch (beautyEvent.getType()) {
            case RESET_BEAUTY:
                BeautyValues.resetDefaults();
                faceAdapter.setData(dataSource.getFaceItems());
                applyFaceItem(faceAdapter.getSelectedPosition());
                break;
        }
    }

    /**
     * A null or empty color keeps the previous BeautyValues.lipColor.
     */
    public void setLipColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            BeautyValues.lipColor = color;
        }
    }


    public interface IndexListener {

        void onItemSelected(int index);

    }

    /**
     * Implemented in setupMakeup: mode picks the makeup (1) or filter (2) part, and what is the
     * slot (1 or 2) that was moved.
     */
    public interface ValueListener {
        void onValueChanged(int mode, int what, float value);
    }
}
