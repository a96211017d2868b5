/*
 * Shows a fixed list of bank products as a scrolling list. onCreate sets the layout, loadPromos
 * fills two parallel lists of names and descriptions, and setupList wraps each pair in a
 * PromoAdapter holder and hands them to an inner BaseAdapter bound to the ListView. The inner
 * adapter inflates one row per item, reuses recycled rows through a ViewHolder kept in the view
 * tag, and alternates the row shading.
 */
package com.quaroro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Promo extends Activity
{//To view the promotions in the product
	//Lists for products
	ListView listView;
	ArrayList adapters;
	TymeContactListViewAdapter listAdapter;
	
	/**
	 * names and descriptions are parallel: entry i of each describes the same product, so both
	 * must be filled in step. Extra descriptions are never shown, and a name without a description
	 * makes setupList throw when it reads past the end of descriptions.
	 */
	ArrayList names = new ArrayList();
	ArrayList descriptions = new ArrayList();

	//Load products
	private void loadPromos() {
		
		// Appends to the lists rather than replacing them, so a second call would list every
		// product twice.
		names.add("CURRENT ACCOUNT");
		descriptions.add("Designed for both personal and corporate clients. The convenience of these accounts is that customers use cheques for payment of goods and services rather than carrying cash around whenever they go shopping.");

		names.add("FIESTA SAVE ACCOUNT");
		descriptions.add("Fiesta Save Account is a savings account that has been designed to encourage a savings culture among Lakeshore Trust and non-Lakeshore Trust customers.");

		names.add("FIXED TERM DEPOSIT");
		descriptions.add("If you want to invest funds that have no urgent use, you can open a Fixed Term Deposit account. This account has a higher fixed interest rate, than the other accounts, for a predetermined period usually of two, three, six, nine or twelve months duration. Minimum balance for this account is MK25, 000.");

		names.add("MLIMI ACCOUNT");
		descriptions.add("Mlimi is an account that has been designed for all farmers. It is an account that will help farmers to receive/deposit agricultural produce proceeds and to save their money for future use.");

		names.add("SAVINGS ACCOUNT");
		descriptions.add("A savings account is open to anyone: be it an adult, a minor, an organisation or a business enterprise. To open such an account you simply need to provide a specimen signature or if unable to sign, a thumbprint impression.");

		names.add("SHORT TERM DEPOSIT");
		descriptions.add("The facility is available to qualifying corporates. The contracts accounts available are:\n- 7 Day call\n- 30 Day Call\nThe Bank expects seven (7) days or thirty (30) days notice depending on the type of account, prior to any withdrawal of funds. Should a withdrawal be made without notice, the customer is penalized on the interest, which could otherwise have accrued for seven days or thirty days, i.e. interest is forfeited. The minimum deposit required for these accounts is K50,000.");

		names.add("SPECIAL SAVERS ACCOUNT");
		descriptions.add("This account is designed for both working individuals for receiving their salaries and ordinary customers. To open the account an employee needs to bring a letter from his/her employer with a valid ID. The account enables employees to save their money for future use. However, they have the option of drawing money as and when needed. Customers are issued with Visa card for drawing money through the ATMs and purchase of goods and services where Point Of Sale machines are provided.");

		names.add("STUDENT SAVE ACCOUNT");
		descriptions.add("This account is for students who are pursuing academic professions in various Universities and colleges or professional studies in various Institutions.\nThe account is converted to a normal savings account, special saver account or current account depending on the customer’s choice once he/she starts working after completing studies.");

		names.add("CONSUMER LOANS");
		descriptions.add("TARGET MARKET\nSalaried Account holders resident in Malawi including:\nNon-Resident Malawians with Foreign Currency Denominated Accounts.\nForeign Nationals with Permanent Residence.\nProfessionals paid share of the firm's earnings monthly.");

		names.add("EMPLOYER GUARANTEED LOANS");
		descriptions.add("TARGET MARKET\nSalaried Account holders resident in Malawi including:\nNon-Resident Malawians with Foreign Currency Denominated Accounts.\nForeign Nationals with Permanent Residence.\nProfessionals paid share of the firm's earnings monthly.");

		names.add("EXECUTIVE LOANS & OVERDRAFTS");
		descriptions.add("TARGET MARKET\nSalaried Account holders resident in Malawi including:\nNon-Resident Malawians with Foreign Currency Denominated Accounts.\nForeign Nationals with Permanent Residence.\nProfessionals paid share of the firm's earnings monthly.");
		

	} 
	/**
	 * Needs the promo layout already set, since the ListView is looked up from it, and needs
	 * loadPromos to have run; with empty lists the ListView simply shows no rows. Every holder
	 * gets the image name "NoImage", which getView maps to the default list icon.
	 */
	private void setupList() {
		listView = (ListView) findViewById(R.id.listPromo);
		adapters = new ArrayList();
		for(int i = 0 ; i < names.size() ; i++){
			String name = (String)names.get(i);
			String desc = (String)descriptions.get(i);
			PromoAdapter pro = new PromoAdapter("NoImage",name,desc);
			adapters.add(pro);
			
			Log.d("Product"+i,name+","+desc);
		}
		listAdapter = new TymeContactListViewAdapter(this,adapters);
		listView.setAdapter(listAdapter);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{//Required oncreate method
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promo);
		setTitle("Promotions");
		// Order matters: the layout must exist before setupList looks up the ListView, and
		// loadPromos must fill the lists before setupList copies them into holders.
		loadPromos();
		setupList();
	}

	//Ad capter for promotions list
	class TymeContactListViewAdapter extends BaseAdapter
	{
		public List items = null;
		Context context;
		
		LayoutInflater inflater;
		/**
		 * A separate list copied from items at construction; getView tags the row views with its
		 * entry at the same position, which matches the shown item as long as items isn't changed
		 * afterwards.
		 */
		private ArrayList originalItems;
		
		public TymeContactListViewAdapter(Context context, List items ) {
		super();
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		originalItems = new ArrayList();
		originalItems.addAll(this.items);
		
		}
		public PromoAdapter getPromoAt(int index){
		return (PromoAdapter)items.get(index);
		}
		@Override
		public int getCount()
		{
		return items.size();
		}
		@Override
		public Object getItem(int position)
		{
		return this.getPromoAt(position);
		}
		@Override
		public long getItemId(int position)
		{
		// Ids are just positions, so row 3 has id 3.
		return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
		ViewHolder result;
		// No recycled row is available, so one is inflated without being attached to parent and
		// its child views are cached in a ViewHolder tag; recycled rows then skip the findViewById
		// lookups.
		if (convertView == null)
		{
		result = new ViewHolder();
		convertView = inflater.inflate(R.layout.list_item_promo, parent, false);
		result.row = (RelativeLayout)convertView.findViewById(R.id.promoRelativeLayout);
		result.image = (ImageView)convertView.findViewById(R.id.promoIcon);
		result.nameView = (TextView)convertView.findViewById(R.id.promoName);
		result.descView = (TextView)convertView.findViewById(R.id.promoDescription);
		convertView.setTag(result);
		}
		else
		{
		result = (ViewHolder)convertView.getTag();
		}
		
		result.nameView.setText(((PromoAdapter)items.get(position)).getPromoName());
		result.descView.setText(((PromoAdapter)items.get(position)).getPromoDesc());
		PromoAdapter ad = (PromoAdapter)originalItems.get(position);
		result.image.setTag(ad);
		result.nameView.setTag(ad);
		result.descView.setTag(ad);
		ad.getPromoImage();
		String imageName = ((PromoAdapter)items.get(position)).getPromoImage();
		
		// Rows 0 and 2 are white and row 1 is #e0e0e0. The colour is set on every call because a
		// recycled row keeps whatever colour it last had.
		if (position%2 == 0)
		result.row.setBackgroundColor(Color.parseColor("#ffffff"));
		else
		result.row.setBackgroundColor(Color.parseColor("#e0e0e0"));
		try{
		
		// Only the empty string or "NoImage" sets the default icon; any other name leaves the
		// image as inflated or recycled. A null name throws on equals, the exception is swallowed,
		// and the image is left the same way.
		if(imageName.equals("") || imageName.equals("NoImage")){
			result.image.setImageResource(R.drawable.ic_list);
		}
		}
		catch(Exception e)
		{}
		return convertView;
		}

		public class ViewHolder {
			RelativeLayout row;
			ImageView image;
			TextView nameView;
			TextView descView;
		}
	}
}
