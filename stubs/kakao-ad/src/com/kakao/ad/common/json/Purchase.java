// Stand-in for com.kakao.ad.common.json.Purchase of the Kakao ad tracker SDK (not served).
package com.kakao.ad.common.json;

import java.util.Currency;
import java.util.List;

public class Purchase {
    public String tag;
    public List<Product> products;
    public Currency currency;
    public int total_quantity;
    public double total_price;
}
