/*
 * Data holder with three string fields; cartDesc passes it as its parse type.
 */
package com.telratia.groupbuying.ShoppingCart.Models;

public class ShopCartDescInfo {
    public String font;
    public String color;
    public String mess;
}
