package soft.pacific.mx.com.ps_piso;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HumoTest {
    @Test
    public void arranca() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ConfiguracionActivity.class.getName(), i.getComponent().getClassName());
        ConfiguracionActivity c = Robolectric.buildActivity(ConfiguracionActivity.class, i).setup().get();
    }
}
