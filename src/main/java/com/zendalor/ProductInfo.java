/*
 * Holds one purchase item; NativeManager.pay fills it from JSON with Gson, which matches keys to
 * these field names.
 */
package com.zendalor;

public class ProductInfo {
    public String orderId;
    public String productId;
    public String productName;
    public int count;
    public float price;
    public boolean subs;
    public String g_ext;

    @Override
    public String toString() {
        // Quotes every value, numbers and booleans included, so a count of 2 prints as count='2'.
        return "ProductInfo{" +
                "orderId='" + orderId + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", count='" + count + '\'' +
                ", price='" + price + '\'' +
                ", subs='"+subs+'\'' +
                ", g_ext='"+g_ext+'\'' +
                '}';
    }
}
