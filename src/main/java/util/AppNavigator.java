package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvadex.innisfreeapp.ui.main.MainActivity;

/**
 * Moves between the app's screens.
 */
public class AppNavigator {

    /**
     * Brings the running main screen back to the front (for example when the live page's PIP window sits
     * over the launcher); no splash, the main page keeps its state.
     */
    public static void goHome(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("START_TYPE", "START_HOME");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
