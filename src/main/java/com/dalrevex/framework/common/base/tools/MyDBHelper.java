/*
 * Looks up region rows in table xtt_region1 and turns each one into a City. The database handle
 * comes from AssetsDatabaseManager's getDatabase, not from this SQLiteOpenHelper's own open
 * methods. Every query method first calls openDatabase, which stores the handle in the shared
 * database field. It then runs a parameterised rawQuery, reads region_id, parent_id, region_name,
 * region_type and agency_id from each row, and closes the cursor. The queries never close the
 * database. closeDatabase does that, and it only works after some call has run openDatabase.
 * Multi-row methods return an empty list when nothing matches, and single-row methods take only
 * the first match.
 */
package com.dalrevex.framework.common.base.tools;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalrevex.framework.common.service.entity.City;

import java.util.ArrayList;
import java.util.List;

public class MyDBHelper extends SQLiteOpenHelper {

	/**
	 * This field is set by openDatabase and is null until that method runs, so any direct use
	 * before a query throws.
	 */
	private SQLiteDatabase database;
	private Context context;


	public MyDBHelper(Context context) {
		// The schema is never built here. onCreate and onUpgrade are empty, so the contents come
		// only from the database the asset manager supplies.
		super(context, "region.db3", null, 1);
		this.context = context;
	}

	public void openDatabase() {
		// The path built here is only logged. The handle actually used comes from the manager
		// below.
		String name = context.getFilesDir().getPath()+"/"+"region.db3";
		Log.i("info", name);
		// The manager is initialised again on every query, because each query method calls this
		// method first.
		AssetsDatabaseManager.initManager(context);
		AssetsDatabaseManager manager = AssetsDatabaseManager.getManager();
		database = manager.getDatabase("region.db3");
	}

	public void closeDatabase() {
		// This throws NullPointerException if openDatabase has not run yet.
		this.database.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void closeCursor(Cursor cursor){
		// This skips cursors that are already closed. A null cursor would throw here.
		if(!cursor.isClosed()){
			cursor.close();
		}
	}
	public List<City> findProvice(){
		List<City> cityList = new ArrayList<City>();
		openDatabase();
		// No filter is applied, so every row of the table is returned in the order SQLite yields
		// them.
		Cursor cursor = database.rawQuery("select * from xtt_region1", null);
		while (cursor.moveToNext()) {
			// getColumnIndex returns -1 for a missing column, and reading index -1 throws, so all
			// five columns must exist in the result.
			String region_id =  cursor.getString(cursor.getColumnIndex("region_id"));
			String parent_id =cursor.getString(cursor.getColumnIndex("parent_id"));
			String region_name =cursor.getString(cursor.getColumnIndex("region_name"));
			String region_type =cursor.getString(cursor.getColumnIndex("region_type"));
			String agency_id =cursor.getString(cursor.getColumnIndex("agency_id"));
			City city = new City(region_id,parent_id,region_name,region_type,agency_id);
			cityList.add(city);
		}
		closeCursor(cursor);
		return cityList;
	}

	public City Loaction(String user_city){
		City city = null;
		openDatabase();
		// Only the first row whose user_city equals the argument is used. The result is null when
		// no row matches.
		Cursor cursor = database.rawQuery("select * from xtt_region1 where user_city=?",new String[]{user_city});
		if (cursor.moveToFirst()) {
			String region_id =  cursor.getString(cursor.getColumnIndex("region_id"));
			String parent_id =cursor.getString(cursor.getColumnIndex("parent_id"));
			String region_name =cursor.getString(cursor.getColumnIndex("region_name"));
			String region_type =cursor.getString(cursor.getColumnIndex("region_type"));
			String agency_id =cursor.getString(cursor.getColumnIndex("agency_id"));
			city = new City(region_id,parent_id,region_name,region_type,agency_id);
		}
		closeCursor(cursor);
		return city;
	}
	public ArrayList<City> getProvice(){
		ArrayList<City> cityList = new ArrayList<City>();
		openDatabase();
		// The value "1" is compared as text with region_type.
		Cursor cursor = database.rawQuery("select * from xtt_region1 where region_type=?",new String[]{"1"});
		while (cursor.moveToNext()) {
			String region_id =  cursor.getString(cursor.getColumnIndex("region_id"));
			String parent_id =cursor.getString(cursor.getColumnIndex("parent_id"));
			String region_name =cursor.getString(cursor.getColumnIndex("region_name"));
			String region_type =cursor.getString(cursor.getColumnIndex("region_type"));
			String agency_id =cursor.getString(cursor.getColumnIndex("agency_id"));
			City city = new City(region_id,parent_id,region_name,region_type,agency_id);
			cityList.add(city);
		}
		closeCursor(cursor);
		return cityList;
	}
	/**
	 * This returns all direct children of one parent.
	 */
	public ArrayList<City> getCityByParentId(String parentId){
		ArrayList<City> cityList = new ArrayList<City>();
		openDatabase();
		Cursor cursor = database.rawQuery("select * from xtt_region1 where parent_id=?",new String[]{parentId});
		while (cursor.moveToNext()) {
			String region_id =  cursor.getString(cursor.getColumnIndex("region_id"));
			String parent_id =cursor.getString(cursor.getColumnIndex("parent_id"));
			String region_name =cursor.getString(cursor.getColumnIndex("region_name"));
			String region_type =cursor.getString(cursor.getColumnIndex("region_type"));
			String agency_id =cursor.getString(cursor.getColumnIndex("agency_id"));
			City city = new City(region_id,parent_id,region_name,region_type,agency_id);
			cityList.add(city);
		}
		closeCursor(cursor);
		return cityList;
	}
	public City getCity(String regionName,String type){
		City city = null;
		openDatabase();
		// Both name and type must match. If two regions of the same level share a name, whichever
		// row SQLite yields first wins.
		Cursor cursor = database.rawQuery("select * from xtt_region1 where region_name=? and region_type=?",new String[]{regionName,type});
		if (cursor.moveToFirst()) {
			String region_id =  cursor.getString(cursor.getColumnIndex("region_id"));
			String parent_id =cursor.getString(cursor.getColumnIndex("parent_id"));
			String region_name =cursor.getString(cursor.getColumnIndex("region_name"));
			String region_type =cursor.getString(cursor.getColumnIndex("region_type"));
			String agency_id =cursor.getString(cursor.getColumnIndex("agency_id"));
			city = new City(region_id,parent_id,region_name,region_type,agency_id);
		}
		closeCursor(cursor);
		return city;
	}

	public City getCity(String parent_idStr){
		City city = null;
		openDatabase();
		// Unlike getCityByParentId, this returns only the first child row, or null when there are
		// none.
		Cursor cursor = database.rawQuery("select * from xtt_region1 where parent_id=?",new String[]{parent_idStr});
		if (cursor.moveToFirst()) {
			String region_id =  cursor.getString(cursor.getColumnIndex("region_id"));
			String parent_id =cursor.getString(cursor.getColumnIndex("parent_id"));
			String region_name =cursor.getString(cursor.getColumnIndex("region_name"));
			String region_type =cursor.getString(cursor.getColumnIndex("region_type"));
			String agency_id =cursor.getString(cursor.getColumnIndex("agency_id"));
			city = new City(region_id,parent_id,region_name,region_type,agency_id);
		}
		closeCursor(cursor);
		return city;
	}

	public City LoactionProvice(String user_Province){
		City city = null;
		openDatabase();
		// Like Loaction, but it matches the user_Province column and returns the first row or
		// null.
		Cursor cursor = database.rawQuery("select * from xtt_region1 where user_Province=?",new String[]{user_Province});
		if (cursor.moveToFirst()) {
			String region_id =  cursor.getString(cursor.getColumnIndex("region_id"));
			String parent_id =cursor.getString(cursor.getColumnIndex("parent_id"));
			String region_name =cursor.getString(cursor.getColumnIndex("region_name"));
			String region_type =cursor.getString(cursor.getColumnIndex("region_type"));
			String agency_id =cursor.getString(cursor.getColumnIndex("agency_id"));
			city = new City(region_id,parent_id,region_name,region_type,agency_id);
		}
		closeCursor(cursor);
		return city;
	}
	//根据地区字符串获取地区ID
	public String getReginId(String cityName){
		// This returns "" rather than null when the name is unknown, so callers must test for the
		// empty string.
		String region_id = "";
		openDatabase();
		Cursor cursor = database.rawQuery("select region_id from xtt_region1 where region_name=?",new String[]{cityName});
		if (cursor.moveToFirst()) {
			region_id =  cursor.getString(cursor.getColumnIndex("region_id"));
		}
		closeCursor(cursor);
		return region_id;
	}
	//根据地区ID获取地区名称
	public String getCityAccoundArea(String regionId){
		// Unlike getReginId, this returns null when the id matches no row.
		String region_name = null;
		openDatabase();
		Cursor cursor = database.rawQuery("select * from xtt_region1 where region_id=?",new String[]{regionId});
		if (cursor.moveToFirst()) {
			region_name =  cursor.getString(cursor.getColumnIndex("region_name"));
		}
		closeCursor(cursor);
		return region_name;

	}

	public ArrayList<City> getAreaAccountCity(String parentId){
		ArrayList<City> cityList = new ArrayList<City>();
		openDatabase();
		// This is the same query and mapping as getCityByParentId, so both give the same list for
		// the same id.
		Cursor cursor = database.rawQuery("select * from xtt_region1 where parent_id=?",new String[]{parentId});
		while (cursor.moveToNext()) {
			String region_id =  cursor.getString(cursor.getColumnIndex("region_id"));
			String parent_id =cursor.getString(cursor.getColumnIndex("parent_id"));
			String region_name =cursor.getString(cursor.getColumnIndex("region_name"));
			String region_type =cursor.getString(cursor.getColumnIndex("region_type"));
			String agency_id =cursor.getString(cursor.getColumnIndex("agency_id"));
			City city = new City(region_id,parent_id,region_name,region_type,agency_id);
			cityList.add(city);
		}
		closeCursor(cursor);
		return cityList;
	}

	public List<City> getAllCity(){
		List<City> cityList = new ArrayList<City>();
		openDatabase();
		// This returns the rows whose region_type is "2", as a List rather than an ArrayList.
		Cursor cursor = database.rawQuery("select * from xtt_region1 where region_type=?",new String[]{"2"});
		while (cursor.moveToNext()) {
			String region_id =  cursor.getString(cursor.getColumnIndex("region_id"));
			String parent_id =cursor.getString(cursor.getColumnIndex("parent_id"));
			String region_name =cursor.getString(cursor.getColumnIndex("region_name"));
			String region_type =cursor.getString(cursor.getColumnIndex("region_type"));
			String agency_id =cursor.getString(cursor.getColumnIndex("agency_id"));
			City city = new City(region_id,parent_id,region_name,region_type,agency_id);
			cityList.add(city);
		}
		closeCursor(cursor);
		return cityList;
	}


}
