/*
 * Shows the signed-in member's membership card: greeting and grade, beauty points, coupon count
 * and shop, a CODE_128 barcode, and a member-kit panel, or login and signup buttons when no member
 * is signed in. init inflates the layout and wires every click to openUrl or a dialog.
 * loadMembership requests membership data, and memberCallback saves the response to MemberData
 * before running bindMemberInfo and then bindMemberKit, both of which read MemberData back.
 * closeBottomMenuListener is shared by every link-opening path, so the host can dismiss its bottom
 * menu after navigation.
 */
package com.melvadex.innisfreeapp.ui.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.DxApi;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.api.data.model.member.MemberInfoModel;
import com.melvadex.innisfreeapp.api.data.model.member.MemberModel;
import com.melvadex.innisfreeapp.api.data.model.member.MembershipModel;
import com.melvadex.innisfreeapp.api.service.ApiCallBack;
import com.melvadex.innisfreeapp.analytics.AnalyticsLogger2;
import com.melvadex.innisfreeapp.barcode.BarcodeEncoder;
import com.melvadex.innisfreeapp.util.UrlConstants;
import app.dialog.BarcodeDialog;
import app.member2.SettingsPrefs;
import app.util.AppUtil;
import app.util.WebUrls;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import retrofit2.Response;

/**
 * The view must be inflated with an Activity context, because hideKeyboard casts context to
 * Activity.
 */
public class MemberShipView extends ConstraintLayout {

	private Context context;
	private LinearLayout gradeLayout;
	private ImageButton gradeButton;
	private TextView nameTextView;
	private TextView gradeTextView;
	private View gradeDivider;

	private LinearLayout userPointInfoContainer;
	private TextView beautyPointTextView;
	private TextView couponTextView;
	private TextView myShopTextView;
	private LinearLayout noBeautyLayout;
	
	private LinearLayout barcodeLayout;
	private ImageView barcodeImage;
	private TextView barcodeText;


	private LinearLayout loginContainer;
	private LinearLayout onlyLoginContainer;

	private ProgressBar progressBar;

	/**
	 * May stay null; notifyCloseBottomMenu skips the callback in that case.
	 */
	private CloseBottomMenuListener closeBottomMenuListener;

	public MemberShipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void notifyCloseBottomMenu() {
		if (closeBottomMenuListener != null) {
			closeBottomMenuListener.onCloseBottomMenu();
		}
	}

	/**
	 * Opens the link first and closes the bottom menu afterwards; onKitButtonClick does the same
	 * two steps in the reverse order.
	 */
	private void openUrl(String url) {
		AppUtil.openLink(context, url);
		notifyCloseBottomMenu();
	}

	/**
	 * 멤버 키트 관련 데이터 바인딩
	 */
	private void bindMemberKit() {
		MemberModel memberModel = MemberData.get();
		if (memberModel == null) {
			return;
		}

		TextView kitTitleView = findViewById(R.id.kitTtile); // 멤버스키트 타이틀
		TextView kitButtonView = findViewById(R.id.kitBtn); //멤버스키트 버튼
		TextView kitStoreView = findViewById(R.id.kitStore); // 멤버스팝업스토어 이름
		TextView kitDateView = findViewById(R.id.kitDate); // 멤버스기프트 날짜
		
		//멤버스 키트 문구 초기화
		kitTitleView.setText(AppUtil.getString(R.string.member_kit_title));
		kitButtonView.setText(AppUtil.getString(R.string.member_kit_button));
		kitStoreView.setText(AppUtil.getString(R.string.member_kit_date_title));
		
		kitDateView.setVisibility(View.GONE);
		kitStoreView.setVisibility(View.VISIBLE);
		kitButtonView.setVisibility(View.VISIBLE);
		

		MembershipModel membership = memberModel.getMembership();
		if (membership != null) {
			String processState = membership.getProcessState();

			String link = membership.getLink();
			String eventCl = membership.getEventCl();
			String storeName = membership.getStoreName();
			String processDate = membership.getProcessDate();
			String buttonText = membership.getButtonText();
			String dateTitle = "";

			// The absolute URL travels in the view tag and openTagUrl reads it on click. With an
			// empty link no listener is set here.
			if (!TextUtils.isEmpty(link)) {
				kitButtonView.setTag(AppUtil.toAbsoluteUrl(link));
				kitButtonView.setOnClickListener(v -> onKitButtonClick(v));
			}

			// Both codes are needed; if either is empty the reset defaults stay. An eventCl other
			// than "K" or "G" skips the title switch but still applies store, date and button
			// below, with an empty date prefix.
			if (!TextUtils.isEmpty(eventCl) && !TextUtils.isEmpty(processState)) {
				if ("K".equals(eventCl)) {
					switch (processState) {
						case "S":
							kitTitleView.setText(AppUtil.getString(R.string.member_kit_title_memberdayS));
							dateTitle = "";
							break;
						case "R":
							kitTitleView.setText(AppUtil.getString(R.string.member_kit_title_memberdayR));
							dateTitle = "수령기간 : ";
							break;
						case "E":
							kitTitleView.setText(AppUtil.getString(R.string.member_kit_title_memberdayE));
							dateTitle = "수령기간 : ";
							break;
						case "D":
							kitStoreView.setVisibility(View.VISIBLE);
							// "D" returns before the store, date and button steps, so the reset
							// defaults remain, with the date hidden.
							return;
					}
				} else if ("G".equals(eventCl)) {
					switch (processState) {
						case "S":
							kitTitleView.setText(AppUtil.getString(R.string.member_kit_title_greenteaS));
							dateTitle = "기간 : ";
							break;
						case "R":
							kitTitleView.setText(AppUtil.getString(R.string.member_kit_title_greenteaR));
							dateTitle = "수령기간 : ";
							break;
						case "E":
							kitTitleView.setText(AppUtil.getString(R.string.member_kit_title_greenteaE));
							dateTitle = "수령기간 : ";
							break;
						// An unlisted processState matches no case, keeps the default title and
						// leaves dateTitle empty.
						case "D":
							kitStoreView.setVisibility(View.VISIBLE);
							kitDateView.setVisibility(View.GONE);
							return;
					}
				}
				
				if (!TextUtils.isEmpty(storeName)) {
					kitStoreView.setVisibility(View.VISIBLE);
					kitStoreView.setText(storeName);
				} else {
					kitStoreView.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(processDate)) {
					kitDateView.setVisibility(View.VISIBLE);
					// The prefix chosen in the switch goes before the formatted date, e.g. state
					// "R" gives "수령기간 : " followed by the member_kit_date string filled with
					// processDate.
					kitDateView.setText(dateTitle + String.format(AppUtil.getString(R.string.member_kit_date), processDate));
				} else {
					kitDateView.setVisibility(View.GONE);
				}
				
				if (!TextUtils.isEmpty(buttonText)) {
					kitButtonView.setText(buttonText);
				} else {
					kitButtonView.setVisibility(GONE);
				}
			}
		}
	}

	/**
	 * Fills grade, points, coupons and shop from the saved MemberData. It falls back to the
	 * logged-out layout when there is no login, no saved model or no member info.
	 */
	private void bindMemberInfo() {
		MemberModel memberModel = MemberData.get();
		if (!MemberData.isLogin() || memberModel == null) {
			showLoggedOutState();
			return;
		}

		MemberInfoModel memberInfoModel = memberModel.getMemberInfo();
		if (memberInfoModel == null) {
			showLoggedOutState();
			return;
		}

		loginContainer.setVisibility(View.GONE); // 로그인 버튼 있는 컨데이너

		String gradeCode = memberInfoModel.getGradeCode();
		String grade = memberInfoModel.getGrade();
		String name = TextUtils.isEmpty(memberInfoModel.getName()) ? "" : memberInfoModel.getName();
		String beautyMember = memberInfoModel.getBeautyMember();
		String couponCount = memberInfoModel.getCouponCount();
		String beautyPoint = memberInfoModel.getBeautyPoint();
		String shopName = memberInfoModel.getCust_nm();
		// Calls renderBarcode, which makes the barcode row visible again after showLoggedOutState
		// hid it.
		AppUtil.refreshWidget();


		renderBarcode();

		// The grade row needs all three values. Any grade code other than the two listed keeps the
		// welcome icon.
		if (!TextUtils.isEmpty(gradeCode) && !TextUtils.isEmpty(grade) && !TextUtils.isEmpty(name)) {
			int gradeIcon = R.drawable.icon_toolbar_member_welcome;
			if ("CA02".equals(gradeCode)) {
				gradeIcon = R.drawable.icon_toolbar_member_vip;
			} else if ("CA04".equals(gradeCode)) {
				gradeIcon = R.drawable.icon_toolbar_member_green;
			}

			String greetingName = String.format(AppUtil.getString(R.string.member_name), name);
			gradeLayout.setVisibility(View.VISIBLE);
			nameTextView.setText(greetingName);
			gradeButton.setImageResource(gradeIcon);
			gradeTextView.setText(" " + grade.trim());

			gradeDivider.setVisibility(View.VISIBLE);
		} else {
			gradeLayout.setVisibility(View.GONE);
			gradeDivider.setVisibility(View.GONE);
		}

		// "Y" shows the points group, any other non-empty value shows the join prompt instead, and
		// an empty value hides both.
		if (!TextUtils.isEmpty(beautyMember)) {
			if ("Y".equals(beautyMember)) {
				userPointInfoContainer.setVisibility(View.VISIBLE);
				noBeautyLayout.setVisibility(View.GONE);

				// An empty point value is shown as "0". The whole text is underlined and only its
				// last character gets the #222222 color span.
				String pointText = AppUtil.formatNumber(TextUtils.isEmpty(beautyPoint) ? "0" : beautyPoint, " P");
				SpannableString pointContent = new SpannableString(pointText);
				pointContent.setSpan(new UnderlineSpan(), 0, pointContent.length(), 0);
				pointContent.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")),
                        pointContent.length() - 1, pointContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				beautyPointTextView.setText(pointContent);

				String couponCountText = AppUtil.formatNumber(TextUtils.isEmpty(couponCount) ? "0" : couponCount, " 개");
				SpannableString couponContent = new SpannableString(couponCountText);
				couponContent.setSpan(new UnderlineSpan(), 0, couponContent.length(), 0);
				couponContent.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")),
                        couponContent.length() - 1, couponContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				couponTextView.setText(couponContent);

				// An empty shop name falls back to the member_myshop HTML string, which is not
				// underlined here.
				if (!TextUtils.isEmpty(shopName)) {
					SpannableString shopContent = new SpannableString(shopName);
					shopContent.setSpan(new UnderlineSpan(), 0, shopName.length(), 0);
					myShopTextView.setText(shopContent);
				} else {
					myShopTextView.setText(Html.fromHtml(AppUtil.getString(R.string.member_myshop)));
				}
			} else {
				userPointInfoContainer.setVisibility(View.GONE);
				noBeautyLayout.setVisibility(View.VISIBLE);
			}
		} else {
			userPointInfoContainer.setVisibility(View.GONE);
			noBeautyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 로그아웃 상태 뷰 노출
	 */
	private void showLoggedOutState() {
		gradeLayout.setVisibility(View.GONE);
		gradeDivider.setVisibility(View.GONE);
		userPointInfoContainer.setVisibility(View.GONE);
		noBeautyLayout.setVisibility(View.GONE);
		barcodeLayout.setVisibility(View.GONE);
		onlyLoginContainer.setVisibility(View.GONE);
		loginContainer.setVisibility(View.VISIBLE);
	}

	private void showHelpDialog() {
		new BarcodeDialog(context).show();
	}

	private void openTagUrl(View view) {
		// A view without a tag yields an empty string, and the click then does nothing.
		String url = view.getTag() == null ? "" : view.getTag().toString();
		if (!url.equals("")) {
			AppUtil.openLink(context, url);
		}
	}


	/**
	 * 키보드 숨김처리
	 */
	private void hideKeyboard() {
		View currentFocus = ((Activity)context).getCurrentFocus();
		if (currentFocus != null) {
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		}
	}

	private void init(Context context) {
		this.context = context;
		// Attaches the layout to this view, so every findViewById below depends on this line
		// running first.
		LayoutInflater.from(context).inflate(R.layout.view_membership, this, true);

		gradeLayout = findViewById(R.id.gradeLayout); // 등급 레이아웃
		gradeButton = findViewById(R.id.ibGrade); // 등급 버튼
		nameTextView = findViewById(R.id.nameTextView); // 이름 텍스트
		gradeTextView = findViewById(R.id.gradeTextView); // 등급
		gradeDivider = findViewById(R.id.gradeDivider);

		userPointInfoContainer = findViewById(R.id.userPointInfoContainer); // 뷰티포인트, 쿠폰, 추가한 매장 그룹
		LinearLayout beautyLinearLayout = findViewById(R.id.beautyLayout); // 뷰티포인트 전체 레이아웃
		LinearLayout couponLinearLayout = findViewById(R.id.couponLayer); // 쿠폰 전체 레이아웃
		beautyPointTextView = findViewById(R.id.beautyPointTextView); // 뷰티포인트 텍스트뷰
		couponTextView = findViewById(R.id.couponTextView); // 쿠폰 텍스트뷰
		LinearLayout myShopViewGroup = findViewById(R.id.myShopViewGroup); // 나의 스토어 레이아웃
		myShopTextView = findViewById(R.id.myShopTextView); // 나의 스토어
		noBeautyLayout = findViewById(R.id.nobeutyLayoout); // 뷰티포인트 가입 유도

		barcodeLayout = findViewById(R.id.barcodeLayout); // 바코드 레이어
		barcodeImage = findViewById(R.id.imageBarcode); // 바코드 이미지
		barcodeText = findViewById(R.id.textBarcode); // 바코드 번호

		loginContainer = findViewById(R.id.loginContainer); //로그인 버튼있는 컨테이너
		Button noBarcodeLoginButton = findViewById(R.id.noBarcodeLoginBtn); // 로그인하기 컨테이너의 로그인 버튼
		Button noBarcodeRegisterButton = findViewById(R.id.noBarcodeRegisterBtn); //로그인하기 컨테이너의 회원가입 버튼
		TextView registerDesc = findViewById(R.id.registerDesc); //로그인하기 텍스트뷰
		registerDesc.setText(Html.fromHtml(AppUtil.getString(R.string.member_nobarcode_text)));

		onlyLoginContainer = findViewById(R.id.onlyLoginContainer);
		Button loginBtn = findViewById(R.id.loginBtn); // 로그인 버튼

		progressBar = findViewById(R.id.progress_bar); //프로그레스바

		// Shows "0" points until bindMemberInfo supplies real data.
		beautyPointTextView.setText("0");

		loginBtn.setOnClickListener(v -> onLoginClick(v));
		noBarcodeLoginButton.setOnClickListener(v -> onNoBarcodeLoginClick(v));
		noBarcodeRegisterButton.setOnClickListener(v -> onNoBarcodeRegisterClick(v));
		noBeautyLayout.setOnClickListener(v -> onJoinClick(v));
		beautyLinearLayout.setOnClickListener(v -> onBeautyPointClick(v));
		gradeLayout.setOnClickListener(v -> onGradeClick(v));
		couponLinearLayout.setOnClickListener(v -> onCouponClick(v));
		myShopViewGroup.setOnClickListener(v -> onMyShopClick(v));
		barcodeImage.setOnClickListener(v -> onBarcodeClick(v));
		// Runs on every construction of this view.
		AnalyticsLogger2.init();
	}

	private void onLoginClick(View view) {
		openUrl(WebUrls.loginUrl);
	}

	private void onNoBarcodeLoginClick(View view) {
		openUrl(WebUrls.loginUrl);
	}

	private void onNoBarcodeRegisterClick(View view) {
		openUrl(UrlConstants.JOIN_URL);
	}

	private void onJoinClick(View view) {
		openUrl("https://signup.example/member/step1.do?siteCd=BAK&returnUrl=https://www.rewards.example");
	}

	private void onBeautyPointClick(View view) {
		openUrl(UrlConstants.BEAUTY_POINT_URL);
	}

	private void onGradeClick(View view) {
		openUrl(UrlConstants.GRADE_URL);
	}

	private void onCouponClick(View view) {
		openUrl(UrlConstants.COUPON_URL);
	}

	private void onMyShopClick(View view) {
		openUrl(UrlConstants.MY_SHOP_URL);
	}

	private void onBarcodeClick(View view) {
		showHelpDialog();
	}

	/**
	 * 멤버 스키트 영역 클릭
	 */
	private void onKitButtonClick(View view) {
		notifyCloseBottomMenu();
		openTagUrl(view);
	}

	/**
	 * 뷰티포인트 등의 API 호출하여 데이터 갱신
	 */
	public void loadMembership() {
		hideKeyboard();
		progressBar.setVisibility(View.VISIBLE);
		new DxApi(context).setCallback(memberCallback)
				.setRequestCode(104)
				.requestMembership();
	}

	/**
	 * 멤버 상태 요청  콜백
	 */
	private final ApiCallBack memberCallback =  new ApiCallBack() {

		@Override
		public void success(int requestCode, Response response) {
			// Only request code 104 is handled; a null body leaves the views and the saved data
			// unchanged.
			if (requestCode == 104) {
				MemberModel memberModel = (MemberModel) response.body();
				if (memberModel != null) {
					// The save must come before both binds, since they read MemberData instead of
					// this response.
					MemberData.save(memberModel);
					bindMemberInfo();
					bindMemberKit();

				}
			}
		}

		@Override
		public void fail(int requestCode) {
		}

		@Override
		public void error(int requestCode) {
		}

		// The progress bar is hidden only here, not in fail or error.
		@Override
		public void complete(int requestCode) {
			progressBar.setVisibility(View.GONE);
		}
	};
	
	
	/**
	 * 바코드 그리기
	 */
	public void renderBarcode (){
		String barcode;
		try {
			// A missing or empty preference becomes the empty string before encoding.
			if (TextUtils.isEmpty(SettingsPrefs.getString("BARCODE"))) {
				barcode = "";
			} else {
				barcode = SettingsPrefs.getString("BARCODE");
			}

			int barcodeWidth = (int)AppUtil.dpToPx(210.0F);
			int barcodeHeight = (int)AppUtil.dpToPx(53.0F);

			Bitmap bitmap = BarcodeEncoder.createBarcode(barcode, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight);

			barcodeLayout.setVisibility(View.VISIBLE);
			barcodeImage.setImageBitmap(bitmap);
			barcodeText.setText(barcode);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	

	public void setCloseBottomMenuClickListener(CloseBottomMenuListener listener) {
		closeBottomMenuListener = listener;
	}
}
