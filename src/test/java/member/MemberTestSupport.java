package member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.member2.SettingsPrefs;

/** Members of stubs/server/data/member and small waits for the stub server's answers. */
public final class MemberTestSupport {
    public static final String M1_KEY = "L|7f3a91c2", M1_VAL = "b81d04e6a9";   // push Y, marketing N, card
    static final String M2_KEY = "S|c0ffee42", M2_VAL = "e1f2a3b4c5";   // SNS member
    static final String M3_KEY = "L|00c4de5f", M3_VAL = "77aa1c0d93";   // flags N, no card

    private MemberTestSupport() {
    }

    public static void login(String key, String val) {
        SettingsPrefs.putString("r_lgkey", key);
        SettingsPrefs.putString("r_lgval", val);
    }

    /** Runs the main looper until the condition holds (the calls answer on OkHttp's threads). */
    public static void await(BooleanSupplier condition) {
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

    /** The last dialog of this type that was shown, or null. */
    static <T extends Dialog> T lastShown(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        }
        return null;
    }

    /** Waits for a new dialog of the type after `before` dialogs were shown. */
    static <T extends Dialog> T awaitDialog(Class<T> type, int before) {
        await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = before; i < shown.size(); i++) if (type.isInstance(shown.get(i))) return true;
            return false;
        });
        return lastShown(type);
    }

    /** The texts of the visible text views under a view. */
    static String texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join(" | ", out);
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }
}
