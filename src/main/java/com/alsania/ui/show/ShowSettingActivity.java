/*
 * Shows and edits a room's notice and greeting text. The right nav button toggles edit mode:
 * entering it shows the arrows and the finish label, and leaving it hides them and calls
 * saveSettings, which sends request 20004 with the room id, the logged-in user id, action 21 and
 * both texts. In edit mode, tapping either row opens EditActivity with request code 100 for the
 * notice or 200 for the greeting, and onActivityResult stores the returned "edit" text. finish
 * always returns RESULT_OK with the current values.
 */
package com.alsania.ui.show;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.EditActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class ShowSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView noticeText;
    private TextView greetingsText;
    private Button editButton;
    private int roomId;
    private boolean editing = false;

    /**
     * Sends the current field values, including edits that were never sent before; it is called
     * only when leaving edit mode.
     */
    private void saveSettings(){
        HashMap<Object,Object> map = new HashMap<Object, Object>();
        map.put("roomid",roomId);
        map.put("fuid",AppPreferences.loadLoginInfo(getApplicationContext()).getUserId());
        map.put("action",21);
        map.put("note",notice);
        // The notice goes under "note" and the greeting under "note1".
        map.put("note1",greetings);
        addTask(new RequestTask(20004, map), this);

    }
    private void setArrowsVisibility(int visibility){
        findViewById(R.id.iv_arrow1).setVisibility(visibility);
        findViewById(R.id.iv_arrow2).setVisibility(visibility);
    }
    /**
     * Both labels are redrawn from the fields, so the fields are the single source of the shown
     * text.
     */
    private void refreshValues(){
        noticeText.setText(notice);
        greetingsText.setText(greetings);
    }
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("notice", notice);
        intent.putExtra("greetings", greetings);
        setResult(Activity.RESULT_OK,intent);
        super.finish();
    }
    /**
     * Set from the intent in onCreate and may be null when those extras are missing; they are
     * replaced by EditActivity results.
     */
    private String notice;
    private String greetings;

    @Override
    public void init() {

        findViewById(R.id.layout1).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_nav_title)).setText("设置");
        findViewById(R.id.btn_nav_left).setOnClickListener(this);
        editButton = (Button) findViewById(R.id.btn_nav_right);
        editButton.setText(getString(R.string.edit_profile));
        editButton.setOnClickListener(this);
        editButton.setVisibility(View.VISIBLE);
        noticeText =((TextView) findViewById(R.id.tv_value1));
        greetingsText = ((TextView) findViewById(R.id.tv_value2));
        refreshValues();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK changes a value, so a cancelled edit keeps the old text. For example, a
        // result for request code 100 with extra "edit" replaces notice.
        if(resultCode==Activity.RESULT_OK){
            if(requestCode==200){
                greetings = intent.getStringExtra("edit");
            }
            if(requestCode==100){
                notice = intent.getStringExtra("edit");
            }
            refreshValues();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String value;
        switch (v.getId()) {
            case R.id.btn_nav_left:
                finish();
                break;
            case R.id.btn_nav_right:
                // editing is flipped after this branch, so the branch reads the old state: false
                // enters edit mode, and true saves and leaves it.
                if(!editing){ //edit status
                    setArrowsVisibility(View.VISIBLE);
                    editButton.setText(R.string.finish);
                } else {
                    setArrowsVisibility(View.GONE);
                    editButton.setText(getString(R.string.edit_profile));
                    saveSettings();
                }
                editing = !editing;
                break;
            case R.id.layout1:
                // Outside edit mode, taps on the rows are ignored.
                if(!editing)
                    break;
                intent = new Intent(this, EditActivity.class);
                intent.putExtra("title", "公告");
                value = notice;
                intent.putExtra("context", value);
                intent.putExtra("editnum", 30);
                intent.putExtra("hint", "快给你的粉丝写一条房间公告吧（5-30个字）");
                startActivityForResult(intent, 100);
                break;
            case R.id.layout2:
                if(!editing)
                    break;
                intent = new Intent(this, EditActivity.class);
                intent.putExtra("title", "欢迎语");
                value = greetings;
                intent.putExtra("context", value);
                intent.putExtra("editnum", 50);
                intent.putExtra("hint", "给每个新进房间的粉丝写上自己的个性欢迎语吧！！（5-50个字）");
                startActivityForResult(intent, 200);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_set_layout);
        // Read before init(), because init calls refreshValues, which shows these fields.
        notice = getIntent().getStringExtra("notice");
        greetings = getIntent().getStringExtra("greetings");
        roomId = getIntent().getIntExtra("roomid", 0);
        init();
    }

    @Override
    public void refresh(Object... params) {
        // Unregisters before the null check, so it happens even when the map is missing.
        ServiceHelper.unregister(this);
        int id = (Integer) params[0];
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (map == null)
            return;
        int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String msg = (String) map.get(ApiEndpoints.messageKey);
        // For request 20004, a status equal to ApiEndpoints.defaultCode sets the result with the
        // current values. The server message is toasted in either case, and the screen stays open.
        if (id == 20004) {
            // The result is set only when the status equals ApiEndpoints.defaultCode; the message
            // toast is shown regardless.
            if (status == ApiEndpoints.defaultCode) {
                Intent intent = new Intent();
                intent.putExtra("notice", notice);
                intent.putExtra("greetings", greetings);
                setResult(Activity.RESULT_OK, intent);
            }
            Utils.showToast(this,msg);

        }

    }

}
