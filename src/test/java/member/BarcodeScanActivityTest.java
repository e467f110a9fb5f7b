/*
 * Robolectric tests of the barcode scan screen, with each result passed to handleResult as the
 * scanner would pass it. A found product finishes the screen with RESULT_OK and the product URL in
 * ARG_URL, and an unknown code shows an error text instead. Typed codes go through
 * BarcodeInputDialog, and a scanned web URL without prdSeq is opened in a browser.
 */
package member;

import static member.MemberTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.ui.bacode.BarcodeInputDialog;
import com.melvadex.innisfreeapp.ui.bacode.BarcodeScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.dialog.MultiButtonDialog;

/** J10: scanned and typed codes searched on stubs/server; the product URL goes back to Main. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanActivityTest {

    /**
     * Wraps a code in a ZXing Result as EAN-13, with no raw bytes or result points.
     */
    private static Result scanned(String code) {
        return new Result(code, null, null, BarcodeFormat.EAN_13);
    }

    @Test
    public void scannedCodeReturnsTheProductUrl() {
        BarcodeScanActivity a = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
        assertNotNull(lastShown(MultiButtonDialog.class)); // no camera permission: the permission popup
        a.handleResult(scanned("8809707251234")); // as the scanner hands a result over
        // The search answers off the main thread, so the finish is awaited rather than checked at
        // once.
        await(a::isFinishing);
        ShadowActivity shadow = shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getStringExtra("ARG_URL").endsWith("/kr/ko/mProductView.do?prdSeq=31042"));
    }

    @Test
    public void typedCodeReturnsTheProductUrlAndUnknownCodesShowTheError() {
        BarcodeScanActivity a = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
        // This code is not found, so the screen stays open and shows the error text.
        a.handleResult(scanned("0000000000000"));
        String notFound = "No product was found for this barcode.";
        await(() -> notFound.contentEquals(((TextView) a.findViewById(R.id.txt_error)).getText()));

        a.findViewById(R.id.btn_barcode_scan).performClick();
        BarcodeInputDialog input = lastShown(BarcodeInputDialog.class);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, // the keyboard shrinks the dialog
                input.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        EditText edit = input.findViewById(R.id.edit_barcode);
        // The dialog's own error view shows the not-found text for 1111, and the screen stays
        // open.
        edit.setText("1111");
        input.findViewById(R.id.rightBtn).performClick();
        TextView inputError = input.findViewById(R.id.txt_error);
        await(() -> notFound.contentEquals(inputError.getText()) && inputError.getVisibility() == View.VISIBLE);

        // A known code typed into the same dialog finishes the screen with product 28815.
        edit.setText("8809707259999");
        input.findViewById(R.id.rightBtn).performClick();
        await(a::isFinishing);
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("ARG_URL").endsWith("/kr/ko/mProductView.do?prdSeq=28815"));
    }

    @Test
    public void urlWithoutPrdSeqOpensTheBrowser() {
        BarcodeScanActivity a = Robolectric.buildActivity(BarcodeScanActivity.class).setup().get();
        // A URL without prdSeq is not searched: it goes straight to an ACTION_VIEW intent and the
        // screen finishes.
        a.handleResult(scanned("https://example.org/event/spring"));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/event/spring", browser.getDataString());
        assertTrue(a.isFinishing());
    }
}
