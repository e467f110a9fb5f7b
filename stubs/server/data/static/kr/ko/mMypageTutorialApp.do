<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>Tutorial</title></head>
<body>
<h1>Welcome to the shop app</h1>
<p>Swipe through the shop, scan a product's barcode and show your membership card at the counter.</p>
</body></html>
