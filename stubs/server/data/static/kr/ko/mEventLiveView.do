<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>Live</title>
<script>
  // The app tells the page whether its window is in picture-in-picture.
  window.setPIPMode = function (mode) { document.body.className = mode === 'Y' ? 'pip' : ''; };
  function pip() { window.sauceflex && sauceflex.sauceflexPictureInPicture(); }
  function product(url) { window.sauceflex && sauceflex.sauceflexMoveProduct(JSON.stringify({a: url})); }
  function exitLive() { window.sauceflex && sauceflex.sauceflexMoveExit(); }
</script>
<style>.pip h1, .pip button { display: none; }</style></head>
<body>
<h1>Live event</h1>
<video width="100%" muted></video>
<button onclick="pip()">Small window</button>
<button onclick="product(location.origin + '/kr/ko/mProductView.do?prdSeq=1')">Product</button>
<button onclick="exitLive()">Close</button>
</body></html>
