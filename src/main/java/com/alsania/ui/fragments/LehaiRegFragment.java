/*
 * Account registration form with an account field, a password field and a field that repeats the
 * password. onClick checks three things in order: the trimmed account is not empty, the password
 * has at least 6 characters, and the repeat equals the password. The first failed check shows its
 * toast and stops. When all checks pass, it starts NickNamAfterRegisterActivity with the room id,
 * the account, the password and registerType "account". The room id comes from the "roomid"
 * argument set by newInstance.
 */
package com.alsania.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elbedex.ui.R;
import com.alsania.fragment.BaseFragment;
import com.alsania.ui.NickNamAfterRegisterActivity;
import com.alsania.utils.Utils;

/**
 * 账号注册：账号与密码（两次输入一致）填好后，转到 NickNamAfterRegisterActivity 设置昵称并完成注册，
 * registerType 为 "account"。
 */
public class LehaiRegFragment extends BaseFragment implements View.OnClickListener {

    private EditText accountEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    /**
     * 0 when the fragment has no arguments or no "roomid"; it is passed on unchanged.
     */
    private int roomId;

    public static LehaiRegFragment newInstance(int roomId) {
        LehaiRegFragment fragment = new LehaiRegFragment();
        Bundle args = new Bundle();
        args.putInt("roomid", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // Arguments are absent when the fragment was not made through newInstance; roomId then
        // stays 0.
        if (getArguments() != null) {
            roomId = getArguments().getInt("roomid", 0);
        }
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.lehai_reg_fragment_layout, null);
    }

    @Override
    protected void initViews() {
        accountEdit = (EditText) findView(R.id.et_lehai_reg_account);
        passwordEdit = (EditText) findView(R.id.et_lehai_reg_password);
        confirmEdit = (EditText) findView(R.id.et_lehai_reg_password_again);
        findView(R.id.btn_lehai_reg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String account = accountEdit.getText().toString().trim();
        // The password is not trimmed, so spaces count toward the length and the match. For
        // example "12345 " has 6 characters and passes.
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            Utils.showToastText(getActivity(), getString(R.string.lehai_reg_account_empty));
            return;
        }
        // Example: "abc12" has length 5 and is rejected; "abc123" passes.
        if (password.length() < 6) {
            Utils.showToastText(getActivity(), getString(R.string.lehai_reg_password_short));
            return;
        }
        // Exact, case-sensitive match of the untrimmed strings.
        if (!password.equals(confirmEdit.getText().toString())) {
            Utils.showToastText(getActivity(), getString(R.string.lehai_reg_password_differ));
            return;
        }
        // Registration is not finished here; the next activity sets the nickname and completes it.
        Intent intent = new Intent(getActivity(), NickNamAfterRegisterActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("account", account);
        intent.putExtra("password", password);
        intent.putExtra("registerType", "account");
        startActivity(intent);
    }

    /**
     * Left empty because the form loads nothing.
     */
    @Override
    public void onLazyLoad() {
    }
}
