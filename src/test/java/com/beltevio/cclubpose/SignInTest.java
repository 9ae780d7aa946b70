package com.beltevio.cclubpose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.beltevio.cclubpose.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SignInTest extends AppHost {

    @Test
    public void registersThePosAndSignsIn() {
        MainActivity main = signIn();
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(ticket().isEmpty());
        assertNotNull(PreferenceHelper.getSession(app));
        assertEquals("POS-1001", PreferenceHelper.getSerial(app));
        assertEquals(Long.valueOf(100), PreferenceHelper.getCode(app));
        assertEquals(Long.valueOf(101), PreferenceHelper.getBranch(app));
        assertEquals("cashier", PreferenceHelper.getUsername(app));
        assertEquals("100", main.organizationId);
        assertEquals("101", main.eventOrganizationId);
    }
}
