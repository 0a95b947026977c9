/*
 * Builds the main screen by registering a licence bundle with the application, inflating the
 * layout, resizing the living view, and attaching a listener to it.
 */
package com.dravanex;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.media.laifeng.user.UserLivingView;
import com.v.c_2;

public class DravaNexMainActivity extends androidx.appcompat.app.AppCompatActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the SDK licence bundle
        com.a_2.b()
                .d(getApplication(), "example_20210528_20220630_com.example.ui_4.0.2.4.licbag", true);
        setContentView(R.layout.activity_main);
        UserLivingView userLivingView = findViewById(R.id.user_living_view);
        // The cast requires the view's parent in activity_main to be a RelativeLayout; any other
        // parent type throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userLivingView.getLayoutParams();
        // The params object is edited in place, which applies on the first layout pass because
        // onCreate runs before it.
        layoutParams.height = c_2.c();
        userLivingView.f(new com.m.c.a_2());
        // All three callbacks are empty, so start events are received but nothing happens.
        userLivingView.setLivingStartListener(new UserLivingView.b_2() {
            @Override
            public void a() {
            
            }
    
            @Override
            public void b(int i) {
            
            }
    
            @Override
            public void c() {
            
            }
        });
    }
}
