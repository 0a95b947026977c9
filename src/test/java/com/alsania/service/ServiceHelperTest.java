/*
 * Starts the backend before each test and stops it after, and drives password login for account
 * 13800000002 through HomeLogin. The test checks the answer's statuscode for a wrong and a right
 * password, then checks that the stored login info carries user id 10002.
 */
package com.alsania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alsania.ui.HomeLogin;
import com.alsania.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.backend.BackendServer;

/** The numbered task layer: task 10000 (password login) through its route and parser to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceHelperTest {
    private BackendServer backend;

    @Before
    public void start() {
        backend = BackendServer.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private Map<?, ?> login(String password) {
        return HomeLogin.passwordLogin("13800000002", password);
    }

    @Test
    public void passwordLoginTaskRefusesAWrongPasswordAndStoresTheUserOnSuccess() throws Exception {
        // statuscode is read as a Number, so an Integer, Long or Double value from the parsed
        // answer compares alike; 0 is success.
        assertNotEquals(0, ((Number) login("wrong").get("statuscode")).intValue());
        assertEquals(0, ((Number) login("pass1234").get("statuscode")).intValue());
        assertEquals(10002, AppPreferences.loadLoginInfo(RuntimeEnvironment.getApplication()).getUserId());
    }
}
