package app.login;

import static org.junit.Assert.assertEquals;

import com.cmcc.migusso.sdk.auth.TokenListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiguAuthApiImplTest {
    private final List<Integer> codes = new ArrayList<Integer>();
    private final TokenListener listener = new TokenListener() {
        @Override
        public void onGetTokenComplete(JSONObject json) {
            codes.add(json.optInt("resultCode"));
        }
    };

    @Test
    public void signInRequestsAreCheckedBeforeAnythingIsSent() {
        MiguAuthApiImpl api = new MiguAuthApiImpl(RuntimeEnvironment.getApplication());
        api.getAccessTokenByCondition("id", "key", 3, "138,00000001", "123456", listener);
        api.getAccessTokenByCondition("id", "key", 7, "13800000001", "123456", listener);
        api.registerUser("id", "key", "13800000001", "abc12345", "", listener);
        assertEquals(Arrays.asList(103106, 102203, 102203), codes);
    }

    @Test
    public void aSecondRequestWhileOneRunsIsRefused() {
        MiguAuthApiImpl api = new MiguAuthApiImpl(RuntimeEnvironment.getApplication());
        api.resetPassword("id", "key", "13800000001", "abc12345", "123456", listener);
        api.getAccessTokenByCondition("id", "key", 3, "13800000001", "123456", listener);
        assertEquals(Arrays.asList(102204), codes);
    }
}
