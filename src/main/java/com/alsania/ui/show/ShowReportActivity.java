/*
 * Lets the user write a report on a room or a user and sends it as request 20004 through the task
 * service. The roomid, fuid and nickname extras pick the target: when fuid is 0 the note names the
 * room id, otherwise it names the nickname and uid. The submitting flag blocks extra sends until
 * refresh handles the reply; refresh toasts the message, finishes on status 0, and unregisters
 * from ServiceHelper.
 */
package com.alsania.ui.show;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class ShowReportActivity extends BaseActivity {

    private int roomId;
    private int targetUid;
    private String nickname;
    private EditText contentEdit;
    private boolean submitting;

    private View.OnClickListener navClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The right-button case has no break, but it falls into default, which breaks, so no
            // other action runs.
            switch (v.getId()) {
                case R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.btn_nav_right:
                    submitReport();
                default:
                    break;
            }
        }

    };

    private void submitReport(){
        // Text that is only whitespace trims to "", so it shows the cannot-be-empty toast and
        // sends nothing.
        String content = contentEdit.getText().toString().trim();
        if(content==null||content.equals("")){
            Utils.showToastRes(this, R.string.content_cannot_benull);
            return;
        }
        String note;
        // targetUid stays 0 when the fuid extra is missing, which produces a room report.
        if(targetUid==0){
            note = "举报秀场 ID"+roomId+"："+content;
        }else {
            note = "举报用户"+nickname+"，uid"+targetUid+"："+content;
        }
        // While a request is pending, further taps still build the note but send nothing.
        if(!submitting){
            submitting = true;

            HashMap<Object,Object> map = new HashMap<Object, Object>();
            map.put("roomid",roomId);
            map.put("fuid",targetUid);
            map.put("action",3);
            map.put("note",note);

            addTask(new RequestTask(20004, map), this);
        }
    }

    @Override
    public void addTask(RequestTask task, Context activity) {
        super.addTask(task, activity);
        Utils.showProgressDialog(this);
    }

    @Override
    public void init() {
        TextView nav_title = (TextView) findViewById(R.id.tv_nav_title);
        Button nav_right = (Button) findViewById(R.id.btn_nav_right);

        nav_title.setText("举报");
        nav_right.setText(R.string.chat_send_button);
        nav_right.setVisibility(View.VISIBLE);

        findViewById(R.id.btn_nav_left).setOnClickListener(navClickListener);
        findViewById(R.id.btn_nav_right).setOnClickListener(navClickListener);
        contentEdit = (EditText) findViewById(R.id.et_report_photo_content);

    }


    @Override
    public void refresh(Object... params) {
        // The flag and the progress dialog are reset before the id and map are checked, so any
        // refresh call re-enables sending.
        submitting = false;
        Utils.dismissProgressDialog(this);
        // params[0] is expected to hold the request id and params[1] the response map.
        int id = (Integer) params[0];
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (map != null && id == 20004) {
            int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String msg = (String) map.get(ApiEndpoints.messageKey);
            if(status==0){
                Utils.showToast(this, msg);
                // Only status 0 closes the screen; any other status toasts the message and keeps
                // the typed text for a retry.
                ShowReportActivity.this.finish();
            }else{
                Utils.showToast(this, msg);

            }
        }
        // Unregistering happens after every response, whatever its id or status.
        ServiceHelper.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_photo_act);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if(extras.containsKey("roomid"))
                this.roomId = extras.getInt("roomid");
            if(extras.containsKey("fuid"))
                this.targetUid = extras.getInt("fuid");
            if(extras.containsKey("nickname"))
                this.nickname = extras.getString("nickname");
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
