package com.quaroro;

/**
 * One product row of Elma's shop list: display name, unit price, quantity shown and the product id
 * that keys the cart.
 */
public class ShoppingListItemData
{
      private String item;
      private String price;
      private String quantity;
      private String hashTagId;

      public ShoppingListItemData(String item, String price, String quantity, String hashTagId)
      {
            this.item = item;
            this.price = price;
            this.quantity = quantity;
            this.hashTagId = hashTagId;
      }

      public String getitem()
      {
            return item;
      }

      public String getPrice()
      {
            return price;
      }

      public String getQuantity()
      {
            return quantity;
      }

      public String getHashTagId()
      {
            return hashTagId;
      }

}
