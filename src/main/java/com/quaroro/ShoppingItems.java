/*
 * Mutable holder for one shopping entry's item name, price and quantity, all kept as the strings
 * given, with no parsing or checks.
 */
package com.quaroro;

public class ShoppingItems
{
      private String item;
      /**
       * Price and quantity are text, so callers must parse them before doing arithmetic.
       */
      private String price;
      private String quantity;

      public ShoppingItems(String item, String price, String quantity)
      {
            this.item = item;
            this.price = price;
            this.quantity = quantity;
      }

      public String getPrice()
      {
            return price;
      }

      public String getQuantity()
      {
            return quantity;
      }
      
      public String getitem()
      {
            return item;
      }

      public void setPrice(String price)
      {
            this.price = price;
      }

      public void setQuantity(String quantity)
      {
            this.quantity = quantity;
      }

      public void setitem(String item)
      {
            this.item = item;
      }

}
