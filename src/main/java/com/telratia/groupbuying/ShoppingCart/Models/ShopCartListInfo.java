/*
 * Wrapper for the cart list response; l holds the entries.
 */
package com.telratia.groupbuying.ShoppingCart.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopCartListInfo implements Serializable {
    public ArrayList<ShopCartInfo> l;
}
