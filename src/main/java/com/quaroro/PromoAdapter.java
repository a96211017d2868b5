/*
 * Holds one product's image name, display name and description as plain mutable strings. Promo
 * builds one per list row, and its list adapter reads them back through the getters when drawing
 * that row.
 */
package com.quaroro;

public class PromoAdapter
{//Class variables
	String image = null;
	String name = null;
	String desc = null;
	public PromoAdapter(String image,String name,String desc)
	{//Constructor
		super();
		this.image=image;
		this.name=name;
		this.desc=desc;
	}
	public String getPromoDesc()
	{
		return this.desc;
	}
	public String getPromoImage()
	{
		return this.image;
	}
	public String getPromoName()
	{
		return this.name;
	}
	public void setPromoDesc(String desc)
	{
		this.desc = desc;
	}
	public void setPromoImage(String image)
	{
		this.image = image;
	}
	public void setPromoName(String name)
	{
		this.name = name;
	}
}
