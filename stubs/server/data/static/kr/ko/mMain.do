<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>Main</title></head>
<body>
<h1>Shop</h1>
<ul>
  <li><a href="/kr/ko/mEventLiveView.do?evtNo=1">Live event</a></li>
  <li><a href="innimemapp://open_setting">Settings</a></li>
  <li><a href="innimemapp://open_push">Notifications</a></li>
  <li><a href="innimemapp://go_barcodescan">Scan a barcode</a></li>
  <li><a href="/kr/ko/app/login/login.do">Log in</a></li>
  <li><a href="#" onclick="window.inniBridge && inniBridge.openInAppReview(); return false;">Rate the app</a></li>
</ul>
</body></html>
