/*
 * Ties the user session and push token to the Marketing Cloud SDK. login sets the profile id,
 * starts token setup and hands a LoginReadyListener to sdk.mp, which leads back to applyLogin.
 * logout does the same with a LogoutReadyListener. Token setup saves the Firebase token under
 * "gcmid", and syncStoredToken wraps it in a PushTokenReadyListener that ends in applyPushToken.
 */
package app.push;

import app.member2.SettingsPrefs;

import app.util.AppLog;

import android.os.Handler;
import android.text.TextUtils;

import com.melvadex.innisfreeapp.App;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.salesforce.marketingcloud.registration.RegistrationManager;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;

public class PushHelper {

    public static void applyPushToken(String token, PushModuleInterface module) {

        setPushToken(token, module);
    }

    public static void applyLogin(PushModuleInterface module) {

        setLoginTag(module);
    }

    public static void applyLogout(PushModuleInterface module) {

        setLogoutTag(module);
    }

    // Shows the in-app message held back until login, then clears it
    private static void showBlockedMessage(PushModuleInterface module) {

        // TextUtils.isEmpty treats null and "" alike. Clearing the id afterwards makes a held
        // message show once, even if this runs twice.
        if (!TextUtils.isEmpty(App.blockedMessageId)){

            module.getInAppMessageManager().showMessage(App.blockedMessageId);
            App.blockedMessageId = "";
        }
    }

    private static void setLoginTag(PushModuleInterface module) {

        AppLog.logInfoArgs("SFMC setLoginTag()");
        // Tag changes are staged on the editor and apply only at commit. Adding one tag and
        // removing the other keeps LOGIN and LOGOUT apart.
        RegistrationManager.Editor editor = module.getRegistrationManager().edit();
        editor.addTag("LOGIN");
        editor.removeTag("LOGOUT");
        editor.commit();
        if (! TextUtils.isEmpty(App.blockedMessageId)) {
            AppLog.logWarnArgs("SFMC setLogin blockedMessageId : " + App.blockedMessageId + "    messageDelaySec : " + App.messageDelaySec);
            // A delay of 3 gives 3 * 1000L = 3000 ms, computed in long arithmetic. The no-argument
            // Handler uses the calling thread's Looper.
            if (App.messageDelaySec > 0) {
                new Handler().postDelayed(() -> showBlockedMessage(module), App.messageDelaySec * 1000L);
            } else {
                showBlockedMessage(module);
            }
        }
    }

    private static void setProfileId(String profileId, SFMCSdk sfmcSdk) {

        AppLog.logInfoArgs("SFMC setProfileId profileId: "+profileId);

        sfmcSdk.identity.setProfileId(profileId);

        // Token setup starts here, so each login also pushes the saved or newly fetched token.
        initPushToken();

        sfmcSdk.mp(new LoginReadyListener());

    }


    private static void setLogoutTag(PushModuleInterface module) {

        AppLog.logInfoArgs("SFMC setLogoutTag()");
        RegistrationManager.Editor editor = module.getRegistrationManager().edit();
        editor.addTag("LOGOUT");
        editor.removeTag("LOGIN");
        editor.commit();
    }


    private static void registerLogoutListener( SFMCSdk sfmcSdk) {
        sfmcSdk.mp(new LogoutReadyListener());
    }


    private static void onTokenTaskComplete(Task task) {
        // On failure nothing is saved, so a later initPushToken asks Firebase again.
        if (task.isSuccessful()) {
            AppLog.logInfoArgs("SFMC isSuccessful "+task.getResult());
            SettingsPrefs.putString("gcmid", (String) task.getResult());

            syncStoredToken();

        }
    }

    private static void setPushToken(String token, PushModuleInterface module) {

        module.getPushMessageManager().setPushToken(token);
    }

    private static void registerTokenListener(String token, SFMCSdk sfmcSdk) {
        sfmcSdk.mp(new PushTokenReadyListener(token));
    }


    public static void login(String profileId) {
        AppLog.logWarnArgs("SFMC setLogin : " + profileId);
        SFMCSdk.requestSdk(sdk -> setProfileId(profileId, sdk));
    }

    public static void logout() {

        SFMCSdk.requestSdk(sdk -> registerLogoutListener(sdk));
    }

    /**
     * The saved "gcmid" acts as a cache: Firebase is asked only when it is null or empty. Any
     * exception is swallowed without logging.
     */
    public static void initPushToken() {
        try {
            String gcmid = SettingsPrefs.getString("gcmid");

            if (TextUtils.isEmpty(gcmid)) {
                Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();

                tokenTask.addOnCompleteListener(task -> onTokenTaskComplete(task));
            } else {
                syncStoredToken();
                AppLog.logInfoArgs("SFMC token : " + gcmid);
            }
        } catch (Exception ignored) {
        }
    }


    public static void syncStoredToken() {
        try {
            // The token is read now and captured by the lambda, so the listener gets the value
            // saved at call time.
            String token = SettingsPrefs.getString("gcmid");
            SFMCSdk.requestSdk(sdk -> registerTokenListener(token, sdk));
        } catch (Exception ignored) {
        }
    }

}
