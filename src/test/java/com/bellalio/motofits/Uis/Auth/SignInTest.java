package com.bellalio.motofits.Uis.Auth;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bellalio.motofits.R;
import com.bellalio.motofits.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void goodNumberSendsOtpAndOpensVerify() {
        SendOtpActivity activity = Robolectric.buildActivity(SendOtpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.numberEt)).setText("9876500001");
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
        activity.findViewById(R.id.submitBtn).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyOtpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876500001", next.getStringExtra("number"));
    }
}
