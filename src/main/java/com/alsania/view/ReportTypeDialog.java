/*
 * Builds the content view of a report-reason picker that is shown inside a PopupDialog; the class
 * is not itself a dialog. createView reads a comma-separated list of reasons from ResourceManager,
 * shows them in a vertical list with dividers and wires the taps. Picking a reason hands it,
 * together with sourceType, to a single receiver and then closes the popup through listener;
 * cancel only closes the popup.
 */
package com.alsania.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.alsania.resource.ResourceManager;
import com.alsania.show.fragment.InputFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 举报类型弹窗
 */

public class ReportTypeDialog {

    private List<String> reportTypes;
    private View rootView;
    private RecyclerView reportRecycler;
    private TextView cancelView;
    private ReportTypeAdapter reportAdapter;
    private Context context;
    private PopupDialog listener;
    private InputFragment inputFragment;
    /**
     * Takes precedence over inputFragment when both are set.
     */
    private RoomRoleDialog reportCallback; //举报回调
    private int sourceType;


    public ReportTypeDialog(Context context, PopupDialog listener, InputFragment inputFragment,
                            int reportSource) {
        this.context = context;
        this.listener = listener;
        this.inputFragment = inputFragment;
        this.sourceType = reportSource;
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.close();
            }
        });

        reportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a position beyond the end of the list.
                if (reportTypes.size() > position) {
                    if (reportCallback != null) {
                        reportCallback.onReportTypeSelected(reportTypes.get(position), sourceType);
                        // Each receiver is cleared after its one delivery, so a repeat tap before
                        // the popup closes delivers nothing and only closes it.
                        reportCallback = null;
                    } else if (inputFragment != null) {
                        inputFragment.onReportTypeSelected(reportTypes.get(position), sourceType);
                        inputFragment = null;
                    }
                    listener.close();
                }
            }
        });
    }


    public View createView() {
        rootView = View.inflate(context, R.layout.report_type_dialog, null);
        reportRecycler = rootView.findViewById(R.id.rv_report_type);
        cancelView = rootView.findViewById(R.id.tv_report_type_dialog_cancel);
        String reportTypeStr = ResourceManager.getReportType();
        reportTypes = new ArrayList<>();
        // A null string leaves an empty list; otherwise "a,b,c" becomes three rows. Arrays.asList
        // gives a fixed-size list, so rows cannot be added to or removed from this data.
        if (reportTypeStr != null) {
            reportTypes = Arrays.asList(reportTypeStr.split(","));
        }
        reportRecycler.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        reportRecycler.addItemDecoration(itemDecoration);
        reportAdapter = new ReportTypeAdapter(R.layout.recycle_report_type, reportTypes);
        reportRecycler.setAdapter(reportAdapter);
        // Listeners are bound last because they use cancelView and reportAdapter, which are only
        // created above.
        bindListeners();
        return rootView;
    }

    class ReportTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ReportTypeAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_report_type, item);
        }
    }
}
