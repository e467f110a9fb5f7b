/*
 * Runs the launch screen. After a connectivity check it resets stored login state and fetches a
 * maintenance notice on a worker thread. It then requests intro data tagged with the app's
 * signing-certificate string, and either shows an error or update dialog or animates a randomly
 * picked intro image. Error popups cannot be cancelled, and their buttons end the process through
 * onBackPressed. Leaving the screen needs two things: proceedToNext sets splashFinished and any
 * bus event sets canProceed. Whichever arrives second finishes the activity, starting the tutorial
 * first while the TUTORIAL setting is false.
 */
package com.melvadex.innisfreeapp;

import app.member2.CookieSession;
import app.member2.SettingsPrefs;

import retrofit2.Response;

import app.util.AppState;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.WebUrls;
import app.util.AppUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.melvadex.innisfreeapp.api.DxApi;
import com.melvadex.innisfreeapp.api.data.IntroData;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.api.data.model.intro.IntroImageModel;
import com.melvadex.innisfreeapp.api.data.model.intro.IntroModel;
import com.melvadex.innisfreeapp.api.service.ApiCallBack;
import com.melvadex.innisfreeapp.ui.bases.EventManager;
import com.melvadex.innisfreeapp.ui.etc.TutorialActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.dialog.MultiButtonDialog;
import app.dialog.PopupHelper;
import app.click.ConfirmListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import event.EventPayload;

import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends FragmentActivity {
    /**
     * Written by the inspection worker thread and read on the main thread by the handler's case 0.
     * When it is empty the handler falls back to the inspection_message resource.
     */
    private String inspectionMessage;
    private ImageView introLogoView;
    private ImageView splashImageView;
    private View backgroundView;
    private TextView titleView;
    private TextView subtitleView;
    private View progressLayout;
    private LottieAnimationView progressAnimationView;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    String popupMessage = TextUtils.isEmpty(inspectionMessage)
                            ? AppUtil.getString(R.string.inspection_message) : inspectionMessage;

                    showPopup("", popupMessage);//점검 안내 팝업
                    break;
            }
        }
    };

    /**
     * Set by proceedToNext. onUrlChange only leaves on a type-3 event once this is true.
     */
    private boolean splashFinished = false;
    /**
     * Set by any bus event. proceedToNext and showSplashScreen only leave the screen once this is
     * true.
     */
    private boolean canProceed = false;

    /**
     * Called on every launch before any network request, so the intro flow starts with empty
     * shared AppState values.
     */
    private void resetPreferences() {
        AppState.targetUrl = "";
        AppState.jsonList = null;

        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("SETTING", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // APP_FIRST is only ever written here, so push popups are switched on once, on the first
        // launch with no stored settings.
        if (!sharedPreferences.contains("APP_FIRST")) {
            editor.putBoolean("APP_FIRST", true);
            SettingsPrefs.putBoolean("PUSH_POPUP_YN", true);
        }

        // Any value other than "Y", including a missing key, counts as auto-login off. In that
        // case member data, saved member info, cookies and the stored login key/value pair are all
        // cleared.
        if (!"Y".equals(sharedPreferences.getString("auto_login_fl_omni", ""))) {
            AppLog.logWarnArgs("WEB_LOG KEY_AUTO_LOGIN_FL false");
            MemberData.reset();
            SettingsPrefs.remove("KEY_SAVE_DATA_MEMBER_INFO");
            new CookieSession(this).clearAndAddCookies();

            editor.putString("auto_login_fl_omni", "");
            editor.putString("r_lgkey", "");
            editor.putString("r_lgval", "");

            // BARCODE is only created empty when absent, so an existing barcode survives a logout.
            if (!sharedPreferences.contains("BARCODE")) {
                editor.putString("BARCODE", "");
            }
        } else {
            AppLog.logWarnArgs("WEB_LOG KEY_AUTO_LOGIN_FL true");
        }

        // All editor changes are committed together by this single asynchronous apply.
        editor.apply();
    }

    private void startInspection() {
        StringBuilder result = new StringBuilder();
        // The HTTP request cannot run on the main thread, so the whole inspection and intro chain
        // starts on this new thread.
        new Thread(() -> fetchInspectionResult(result)).start();
    }

    /**
     * Shows the network dialog and returns false only when there is no active network or it is not
     * connected. Its callback kills the process.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Wi-Fi, mobile and any other connected type all return true.
            if (activeNetwork != null && activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                } else {
                    return true;
                }
            } else {
                PopupHelper.showNetworkDialog(context, SplashActivity::killApp);
                return false;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // An exception while querying connectivity is recorded to Crashlytics and treated as
        // connected, so loading still goes on.
        return true;
    }

    /**
     * Reached after the intro image when the tutorial was already seen. The progress animation
     * keeps playing until a bus event supplies canProceed.
     */
    private void showSplashScreen() {
        progressLayout.setVisibility(View.VISIBLE);
        progressAnimationView.playAnimation();

        // If the bus event already arrived, the activity finishes here. Otherwise onUrlChange
        // finishes it when a type-3 event comes.
        if (canProceed) {
            finish();
            overridePendingTransition(0, R.anim.ani_hold_sec);
        }
    }

    /**
     * Reads the maintenance page into result. Any outcome other than a matching notice, including
     * a non-200 status or an exception, falls through to requestIntro2.
     */
    private void fetchInspectionResult(StringBuilder result) {
        try {
            URL url = new URL(WebUrls.inspectUrl);
            AppLog.logInfoArgs("url : " + url);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            if (conn != null) {
                conn.setConnectTimeout(30 * 1000);
                conn.setUseCaches(false);

                AppLog.logWarnArgs("inspect : " + conn.getResponseCode());

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The body is decoded as EUC-KR, and each line gets a trailing newline.
                    InputStreamReader streamReader = new InputStreamReader(conn.getInputStream(), "EUC-KR");

                    BufferedReader reader = new BufferedReader(streamReader);
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        result.append(line).append("\n");
                    }

                    reader.close();
                }

                conn.disconnect();
            }

            String message = result.toString();

            if (!TextUtils.isEmpty(message)) {
                // A notice needs exactly two parts. For example, a body of "KEY<br /><br />Back
                // soon" gives "KEY" and "Back soon"; with a third separator the split yields three
                // parts and no popup is shown.
                String[] arr = message.split("<br /><br />");

                if (arr != null && arr.length == 2) {
                    String keyMessage = AppUtil.getString(R.string.key_inspection);
                    // The first part is trimmed and compared case-insensitively with the
                    // key_inspection string. On a match the second part becomes the popup text,
                    // and the intro request is skipped.
                    if (!TextUtils.isEmpty(arr[0]) && arr[0].trim().equalsIgnoreCase(keyMessage)) {
                        inspectionMessage = arr[1];
                        handler.sendEmptyMessage(0);
                        return;
                    }
                }
            }

            requestIntro2();
        } catch (Exception e) {
            // Network or parsing failures never block startup; they continue as if there were no
            // maintenance notice.
            requestIntro2();
        }
    }

    /**
     * Posts a type-4 event before killing the process so subscribers see it first. The int
     * argument is ignored.
     */
    private static void killApp(int type) {
        EventManager.getInstance().postEvent(new EventPayload(4));
        Process.killProcess(Process.myPid());
    }

    /**
     * Callback for the network dialog shown on a type-5 event. It ends the process through
     * onBackPressed.
     */
    private void goBack(int type) {
        onBackPressed();
    }

    private void registerEventBus() {
        if (!EventManager.getInstance().getBus().isRegistered(this)) {
            // EventBus 등록
            EventManager.getInstance().getBus().register(this);
        }
    }

    /**
     * Intro 요청
     */
    private void requestIntro2() {
        // An empty string means the certificate could not be read. That stops startup with the
        // hash popup, whose confirm button exits.
        String hash = getSigningSignature();
        if (TextUtils.isEmpty(hash)) {
            showPopup(AppUtil.getString(R.string.popup_header), AppUtil.getString(R.string.popup_hash_content));
            return;
        }

        final String titleText = AppUtil.getString(R.string.popup_network_title);
        final String messageText = AppUtil.getString(R.string.popup_network_falied);
        // A null response body in success is ignored, so no dialog or image follows it. Both error
        // and fail show the same network-failure popup.
        DxApi dxApi = new DxApi(this).setCallback(new ApiCallBack() {
            @Override
            public void complete(int i) {

            }

            @Override
            public void success(int i, Response apiResponse) {
                IntroModel introModel = (IntroModel) apiResponse.body();
                if (introModel != null) {
                    handleIntro(introModel);
                }
            }

            @Override
            public void error(int i) {
                showPopup(titleText, messageText);
            }

            @Override
            public void fail(int i) {
                showPopup(titleText, messageText);
            }
        });
        dxApi.requestIntro(hash);
    }

    /**
     * The response is stored through IntroData.save before any checks, because the checks read
     * from IntroData rather than from introModel.
     */
    private void handleIntro(IntroModel introModel) {
        if (introModel != null) {
            IntroData.save(this, introModel);
        } else {
            return;
        }

        // The hash check takes priority over the version check. "301" maps to the localized hash
        // message, and any other non-"0" code is shown as the message text itself.
        if (!IntroData.getHashKeyCheckResult().equals("0")) {
            String message;
            if (IntroData.getHashKeyCheckResult().equals("301")) {
                message = AppUtil.getString(R.string.popup_hash_content);
            } else {
                message = IntroData.getHashKeyCheckResult();
            }
            showPopup(AppUtil.getString(R.string.popup_err_title), message);
        } else if (!IntroData.getVersionCheckResult().equals("0")) {
            if (IntroData.getVersionCheckResult().equals("2")) {
                //업데이트 권장
                showRecommendedUpdateDialog();
                return;
            }

            if (IntroData.getVersionCheckResult().equals("3")) {
                //업데이트 강제
                showForcedUpdateDialog();
                return;
            }

            showIntroImage(introModel.getImages());
        } else { //성공시 처리
            showIntroImage(introModel.getImages());
        }
    }

    /**
     * Every failure here, such as an empty list, a null entry, an empty URL or a load failure,
     * skips the animation and goes straight to proceedToNext.
     */
    private void showIntroImage(List<IntroImageModel> images) {
        if (images == null || images.isEmpty()) {
            AppLog.logInfoArgs("Image List is Empty");
            proceedToNext();
            return;
        }

        int imageSize = images.size();
        SecureRandom random = new SecureRandom();
        // Picks an index from 0 to size-1 uniformly, so one image is chosen at random on each
        // launch.
        int randomIndex = random.nextInt(imageSize);
        IntroImageModel model = images.get(randomIndex);

        if (model == null) {
            AppLog.logInfoArgs("Image model is null");
            proceedToNext();
            return;
        }

        String backgroundImageUrl = model.getBackgroundImageUrl();

        String scrnTtl1 = model.getScrnTtl1();
        String scrnTtl2 = model.getScrnTtl2();
        // The title uses the assistant titles and the subtitle uses the screen titles. joinTitles
        // turns both-empty into null, which hides the view.
        final String titleText = joinTitles(model.getScrnAstcTtl1(), model.getScrnAstcTtl2());
        final String subtitleText = joinTitles(scrnTtl1, scrnTtl2);

        if (TextUtils.isEmpty(backgroundImageUrl)) {
            AppLog.logInfoArgs("Splash Image URL is empty");
            proceedToNext();
            return;
        }

        // Glide's disk and memory caches are both skipped, so the image is downloaded fresh on
        // each launch.
        com.bumptech.glide.Glide.with(this)
                .load(backgroundImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        /**
                         * 이미지 배경은 Full height, width = image height * image ratio 로 계산한다.
                         */
                        if (!TextUtils.isEmpty(titleText)) {
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setText(titleText);
                        } else {
                            titleView.setVisibility(View.INVISIBLE);// 위치 유지를 위해 invisible
                        }

                        if (!TextUtils.isEmpty(subtitleText)) {
                            subtitleView.setVisibility(View.VISIBLE);
                            subtitleView.setText(subtitleText);
                        } else {
                            subtitleView.setVisibility(View.INVISIBLE); // 위치 유지를 위해 invisible
                        }

                        int imageWidth = resource.getIntrinsicWidth();
                        int imageHeight = resource.getIntrinsicHeight();

                        AppLog.logInfoArgs("imageWidth : %d, imageHeight : %d", imageWidth, imageHeight);

                        // The image is scaled to the full screen height plus the status bar,
                        // keeping its aspect ratio. For example, with a screen height of 2340, a
                        // status bar of 80 and a 1080x1920 image: viewHeight is 2420 and viewWidth
                        // = 2420*1080/1920 = 1361 with integer division.
                        int viewHeight = AppUtil.getScreenHeight() + AppUtil.getStatusBarHeight(SplashActivity.this);
                        int viewWidth = (viewHeight * imageWidth / imageHeight);
                        // Centres the scaled image horizontally. On a 1080-wide screen that gives
                        // (1080-1361)/2 = -140, so the image slides left to hide equal margins on
                        // both sides.
                        int horizontalOffset = (AppUtil.getScreenWidth() - viewWidth) / 2;

                        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(viewWidth, viewHeight);
                        splashImageView.setLayoutParams(params);
                        splashImageView.setImageDrawable(resource);

                        ObjectAnimator translateX = ObjectAnimator.ofFloat(splashImageView, "translationX", horizontalOffset).setDuration(1500);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(backgroundView, "alpha", 0).setDuration(250);
                        ObjectAnimator opacity = ObjectAnimator.ofFloat(introLogoView, "alpha", 0, 1).setDuration(500);
                        ObjectAnimator translateIntroLogoY = ObjectAnimator.ofFloat(introLogoView, "translationY", -AppUtil.dpToPx(40.0F)).setDuration(1500);

                        AnimatorSet animatorSet = new AnimatorSet();

                        // The background fades in 250 ms and then the image slides for 1500 ms.
                        // The logo fade and rise start with them at time zero, so the whole set
                        // ends at about 1750 ms.
                        animatorSet.playSequentially(alpha, translateX);
                        animatorSet.playTogether(opacity, translateIntroLogoY);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Holds the final frame for 500 ms before moving on.
                                new Handler().postDelayed(() -> {

                                    proceedToNext();
                                }, 500);
                            }
                        });

                        animatorSet.start();


                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        AppLog.logInfoArgs("Splash Image Load Fail");
                        proceedToNext();
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, and both confirm and cancel call onBackPressed, so
     * dismissing any popup shown through here ends the process.
     */
    private void showPopup(String header, String message) {
        MultiButtonDialog dialog = new MultiButtonDialog(this);
        dialog.setCancelable(false);

        if (!TextUtils.isEmpty(header)) {
            dialog.setHeader(header);
        }

        if (!TextUtils.isEmpty(message)) {
            dialog.setTitle(message);
        }

        dialog.setRightText(AppUtil.getString(R.string.popup_done));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                onBackPressed();
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        dialog.show();
    }

    private void unregisterEventBus() {
        if (EventManager.getInstance().getBus().isRegistered(this)) {
            EventManager.getInstance().getBus().unregister(this);
        }
    }

    /**
     * On API 28 and above it reads the first entry of the signing-certificate history; older
     * versions read the first legacy signature. Either way it returns the certificate as a
     * character string, or "" on any exception.
     */
    private String getSigningSignature() {
        String hash = "";

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] signature = pi.signingInfo.getSigningCertificateHistory();
                hash = signature[0].toCharsString();
            } else {
                PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                hash = pi.signatures[0].toCharsString();
            }
        } catch (Exception e) {
        }

        return hash;
    }

    /**
     * Joins two titles with a newline. For example, ("A","B") gives "A\nB", ("", "B") gives "B",
     * and two empty values give null.
     */
    private String joinTitles(String str1, String str2) {
        if (!TextUtils.isEmpty(str1)) {
            if (!TextUtils.isEmpty(str2)) {
                str1 += "\n" + str2;
            }
        } else {
            if (!TextUtils.isEmpty(str2)) {
                str1 = str2;
            } else {
                str1 = null;
            }
        }

        return str1;
    }

    /**
     * Marks the splash as done before checking canProceed, so a later type-3 event can still
     * finish the screen.
     */
    private void proceedToNext() {
        splashFinished = true;

        boolean intro = SettingsPrefs.getBoolean("TUTORIAL");

        // On first use the tutorial opens only if the bus event has already arrived. Otherwise
        // onUrlChange opens it later.
        if (!intro) {
            if (canProceed) {
                startActivity(new Intent(this, TutorialActivity.class));
                overridePendingTransition(0, 0);
                finish();
            }
        } else {
            // Uses a Handler created on the calling thread, which is the main thread for the
            // animation, dialog and image-load callbacks that call this.
            new Handler().postDelayed(() -> showSplashScreen(), 100);
        }
    }

    private void startLoading() {

        // A failure while resetting preferences is logged only, and the inspection still starts.
        try {
            resetPreferences();
        } catch (Exception e) {
            AppLog.logException(e);
        }

        startInspection();
    }

    /**
     * Both the button and cancel open the store, and openMarket then ends the process, so the app
     * cannot be used without updating.
     */
    public void showForcedUpdateDialog() {
        MultiButtonDialog dialog = new MultiButtonDialog(this);
        dialog.setHeader(AppUtil.getString(R.string.popup_update_header));
        dialog.setContent(AppUtil.getString(R.string.popup_update_forced_content));
        dialog.setRightText(AppUtil.getString(R.string.popup_update_forced_right));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                openMarket();
            }

            @Override
            public void onCancel() {
                openMarket();/*강제업데이트 이므로 백버튼이 동작하지 않게 한다.*/
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Declining or cancelling skips the intro image and goes straight to proceedToNext. Accepting
     * opens the store and exits.
     */
    public void showRecommendedUpdateDialog() {
        MultiButtonDialog dialog = new MultiButtonDialog(this);
        dialog.setHeader(AppUtil.getString(R.string.popup_update_header));
        dialog.setContent(AppUtil.getString(R.string.popup_update_recommend_content));
        dialog.setLeftText(AppUtil.getString(R.string.popup_update_recommend_left));
        dialog.setRightText(AppUtil.getString(R.string.popup_update_recommend_right));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onLeftClick() {
                proceedToNext();
            }

            @Override
            public void onRightClick() {
                openMarket();
            }

            @Override
            public void onCancel() {
                proceedToNext();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Any back press on this screen posts a type-4 event and kills the whole process instead of
     * just finishing the activity.
     */
    @Override
    public void onBackPressed() {
        EventManager.getInstance().postEvent(new EventPayload(4));
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a network the method returns before views are bound and loading starts, which
        // leaves the view fields null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        App.setTransparentStatusBar(this);

        if (!isNetworkAvailable(this)) {
            return;
        }
        introLogoView = findViewById(R.id.iv_intro_logo);
        splashImageView = findViewById(R.id.iv_splash_image);
        backgroundView = findViewById(R.id.v_background);
        titleView = findViewById(R.id.tv_splash_title);
        subtitleView = findViewById(R.id.tv_splash_subtitle);
        progressLayout=findViewById(R.id.ly_progress);
        progressAnimationView = findViewById(R.id.progress);

        // Starts the chain of preference reset, inspection, intro request, then image or dialog.
        startLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // The null checks cover the early return in onCreate, where these views were never
            // bound.
            if(progressLayout!=null){
                progressLayout.setVisibility(View.GONE);
            }
            if(progressAnimationView!=null){
                progressAnimationView.cancelAnimation();
            }
        }catch (Exception e){
            AppLog.logException(e);
        }

    }

    @Override
    protected void onPause() {
        // Unregistering here means bus events only reach this activity between onResume and
        // onPause.
        super.onPause();
        unregisterEventBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again on every resume is harmless because isRegistered guards against a
        // double register.
        registerEventBus();

        //루팅검사
        if (DeviceUtils.isRooted()) {
            // A rooted device gets an error popup whose confirm exits the app. The loading already
            // started in onCreate keeps running behind it.
            showPopup(AppUtil.getString(R.string.popup_err_title), AppUtil.getString(R.string.popup_rooting_content));
            return;
        }
    }

    @Subscribe
    public void onUrlChange(EventPayload event) {
        // Any event type sets the flag, including type 5 and types that are not otherwise handled.
        canProceed = true;

        // Type 3 only leaves the screen after proceedToNext has run. Before that, canProceed alone
        // lets proceedToNext or showSplashScreen finish later.
        if (3 == event.getType() && splashFinished) {
            boolean tutorial = SettingsPrefs.getBoolean("TUTORIAL");


            if (!tutorial) {
                startActivity(new Intent(this, TutorialActivity.class));
                finish();
                overridePendingTransition(0, 0);
            } else {
                finish();
                overridePendingTransition(0, R.anim.ani_hold_sec);
            }
        } else if (5 == event.getType()) {
            // A type-5 event shows the network dialog, and its callback exits through goBack.
            PopupHelper.showNetworkDialog(this, this::goBack);
        }
    }

    /**
     * 마켓의 앱 상세 화면으로 이동한다.
     */
    public void openMarket() {
        try {
            // Opens the store detail page for the app's package id as a new task.
            Uri marketUri = Uri.parse("market://details?id=" + "com.melvadex.innisfreeapp");
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // Exits the process right after launching the store. Any exception is swallowed, so
            // the dialog simply stays.
            onBackPressed();
        } catch (Exception e) {
        }

    }
}
