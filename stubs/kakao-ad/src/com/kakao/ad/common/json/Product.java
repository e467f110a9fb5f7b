// Stand-in for com.kakao.ad.common.json.Product of the Kakao ad tracker SDK (not served).
package com.kakao.ad.common.json;

public class Product {
    public String name;
    public double price;
    public int quantity;
}
