/*
 * Lets the user pick a city and then one of its districts, and returns the choice to the caller.
 * readJson takes the city data text from CityJson, parses its "entity" array into City objects
 * with fastjson, and fills showList with their names. ItemClick then swaps the rows for the chosen
 * city's sub entries. The confirm button returns chooseCity in the "city" extra with result code
 * RESUTLT, while the back area closes without setting a result.
 */
package com.evromex.lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.evromex.lawyer.base.BaseActivity;
import com.evromex.otherclass.City;
import com.evromex.otherclass.Xian;
import com.evromex.tool.CityJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityActivity extends BaseActivity{
	/**
	 * Result code that Sure sends back along with the chosen city.
	 */
	public static int RESUTLT = 2;
	LinearLayout titleshow_back;
	TextView titleshow_backtitle;
	TextView titleshow_title;
	Button titleshow_bt;
	
	ImageView titleshow_backicon;
	
	TextView city_tv;
	
	ListView listview;
	
	List<String> showList;
	List<Xian> xianList;
	List<City> cityList;

	LayoutInflater inflater;
	
	MyAdapter adapter;
	
	/**
	 * Null until a row is tapped, so confirming before any tap returns a null "city" extra. At the
	 * second level it holds "city,district".
	 */
	String chooseCity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		
		init();
	}
	
	public void init(){
		inflater = LayoutInflater.from(this);
		showList = new ArrayList<String>();
		xianList = new ArrayList<Xian>();
		cityList = new ArrayList<City>();
		
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_backtitle = (TextView) findViewById(R.id.titleshow_backtitle);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		listview = (ListView) findViewById(R.id.listview);
		city_tv = (TextView) findViewById(R.id.city_tv);
		
		initW();
		
	}
	
	public void initW(){
		titleshow_back.setOnClickListener(new Back());
		titleshow_backtitle.setVisibility(View.GONE);
		titleshow_title.setText("请选择城市");
		titleshow_bt.setText("确定");
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		
		titleshow_bt.setOnClickListener(new Sure());
		
		city_tv.setText("请选择你的城市");
		
		listview.setOnItemClickListener(new ItemClick());
		
		readJson();
	}
	
	 public void readJson(){
		 String json = CityJson.readJson(this);
			try {
				JSONObject jo = new JSONObject(json);
				// A parse failure is only logged, which leaves cityList empty and the list view
				// with no adapter.
				String entity = jo.getString("entity");
				cityList.addAll(JSONArray.parseArray(entity, City.class));
				for(int i=0;i<cityList.size();i++){
					showList.add(cityList.get(i).getName());
				}
				// The adapter keeps a reference to showList itself, so ItemClick can clear and
				// refill showList and call notifyDataSetChanged to switch levels.
				adapter = new MyAdapter(showList);
				listview.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	 }
	 
	 public class MyAdapter extends BaseAdapter{
			
			List<String> list;
			
			public MyAdapter(List<String> showList) {
				this.list =showList;
			}

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				// getItem and getItemId return no data; clicks read the row text by position from
				// showList instead.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder vh= null;
				if(convertView==null){
					// Each row is inflated once and its ViewHolder is stored in the tag, so
					// recycled views skip the findViewById lookup.
					convertView = inflater.inflate(R.layout.cityadapterlayout, null);
					vh = new ViewHolder(convertView);
					convertView.setTag(vh);
				}else{
					vh = (ViewHolder) convertView.getTag();
				}
				
				vh.city_name.setText(list.get(position));
				
				return convertView;
			}
			
			public class ViewHolder{
				TextView city_name;
				
				public ViewHolder(View view) {
					city_name = (TextView) view.findViewById(R.id.city_name);
				}
				
			}

	 }
	 

	public class Back implements OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
	
	public class Sure implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("city", chooseCity);
			setResult(RESUTLT,intent);
			finish();
		}
		
	}
	
	public class ItemClick implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Selection has two levels. While cityList is non-empty, a tap picks a city and the
			// rows are replaced by that city's sub entries. After that, a tap picks the district
			// after the city, e.g. "A" then "A,B"; another tap replaces it: "A,C".
			if(cityList.size()==0){
				chooseCity = chooseCity.split(",")[0]+","+showList.get(position);
			}else{
				chooseCity = showList.get(position);
				for(int i=0;i<cityList.get(position).getSub().size();i++){
					xianList.add(cityList.get(position).getSub().get(i));
				}
				showList.clear();
				for(int i=0;i<xianList.size();i++){
					showList.add(xianList.get(i).getName());
				}
				adapter.notifyDataSetChanged();
				// Emptying cityList is what switches the next tap to the district branch above.
				cityList.clear();
			}
			city_tv.setText(chooseCity);
		}
		
	}
	
}
