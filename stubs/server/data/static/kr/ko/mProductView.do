<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>Product</title></head>
<body>
<h1>Product</h1>
<p id="product"></p>
<script>document.getElementById('product').textContent = 'Product no. ' + (new URLSearchParams(location.search).get('prdSeq') || '');</script>
</body></html>
