package legacy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melvadex.innisfreeapp.api.data.model.member.MemberModel;
import com.melvadex.innisfreeapp.api.util.GsonUtils;

import java.util.function.BooleanSupplier;

import app.member2.SettingsPrefs;

/** Members of stubs/server/data/member and waits for the stub server's answers. */
final class LegacySupport {
    static final String M1_KEY = "L|7f3a91c2", M1_VAL = "b81d04e6a9";

    private LegacySupport() {
    }

    static void login(String key, String val) {
        SettingsPrefs.putString("r_lgkey", key);
        SettingsPrefs.putString("r_lgval", val);
    }

    static MemberModel member(String json) {
        return GsonUtils.create().fromJson(json, MemberModel.class);
    }

    /** Runs the main looper until the condition holds (the calls answer on OkHttp's threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    static String target(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
