/*
 * Requests the member's mobile card from the API and reports the result to a listener.
 * requestBarcode stores the listener and sends request code 106. The callback hands a 106 response
 * body to handleBarcodeResponse, which saves the card number under "BARCODE" in SettingsPrefs
 * before signalling success.
 */
package app.member2;

import retrofit2.Response;

import android.content.Context;
import android.text.TextUtils;

import com.melvadex.innisfreeapp.api.DxApi;
import com.melvadex.innisfreeapp.api.data.model.member.MemberMobileCard;
import com.melvadex.innisfreeapp.api.service.ApiCallBack;

public class BarcodeInfoLoader {

    private final Context context;

    /**
     * Replaced on each requestBarcode call, so a response goes to whichever listener was set last.
     */
    private BarcodeListener listener;

    private final ApiCallBack callback = new ApiCallBack() {
        // None of complete, error or fail notifies the listener, so a failed request ends with no
        // callback.
        @Override
        public void complete(int requestCode) {

        }

        @Override
        public void error(int requestCode) {

        }

        @Override
        public void fail(int requestCode) {

        }

        @Override
        public void success(int requestCode, Response data) {
            switch (requestCode) {
                case 106:
                    // Only request code 106 is handled, and its body is read as a
                    // MemberMobileCard; any other code falls through.
                    MemberMobileCard card = (MemberMobileCard) data.body();
                    if (card != null) {
                        handleBarcodeResponse(card);
                    }
                    break;
            }
        }
    };


    private void handleBarcodeResponse(MemberMobileCard card) {
        if (card == null) {
            return;
        }

        if (card.getHeader() == null) {
            return;
        }

        String returnCode = card.getHeader().getReturnCode();
        if (TextUtils.isEmpty(returnCode)) {
            return;
        }

        // 에러인 경우
        if (!"0000".equals(returnCode)) {
            // A failing return code with no message is dropped quietly, so onError always carries
            // a non-empty message.
            if (TextUtils.isEmpty(card.getHeader().getReturnMessage())) {
                return;
            }
            String msg = card.getHeader().getReturnMessage();

            if (listener != null) {
                listener.onError(returnCode, msg);
            }

            return;
        }

        String custmCardNo = card.getCustmCardNo();
        // A "0000" response without a card number means the member has no barcode; this is
        // reported and nothing is stored.
        if (TextUtils.isEmpty(custmCardNo)) {
            listener.onNoBarcode();
            return;
        }

        // Stored before onBarcodeLoaded, so a listener that reads "BARCODE" back finds the new
        // number.
        SettingsPrefs.putString("BARCODE", custmCardNo);

        listener.onBarcodeLoaded();
    }

    public BarcodeInfoLoader(Context context) {
        this.context = context;
    }



    public void requestBarcode(BarcodeListener listener) {
        this.listener = listener;
        new DxApi(context)
                .setCallback(callback)
                .setRequestCode(106)
                .requestBarcodeInfo();
    }

    public interface BarcodeListener {
        void onBarcodeLoaded();

        void onNoBarcode();

        void onError(String errorCode, String errorMessage);
    }
}
