/*
 * Covers location and map features: the device fix turned into a broadcast address, line lists and
 * line search, the driver map and driver detail, the appointment panel with its pickers, place
 * search bounded by a fence, the city chooser, the region database and the point-in-polygon rule.
 * Several tests call screen callbacks such as camera-finish, input-tip and activity-result
 * handlers directly, because Robolectric raises no map gestures or SDK callbacks. The fence used
 * across tests is JINSHUI_FENCE, a rectangle given as "lng,lat" corners joined by "-". Map tests
 * place the camera first and then report the camera change, so that the search runs around that
 * centre.
 */
package com.dalrevex.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.dalrevex.framework.common.base.tools.MyDBHelper;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.service.entity.City;
import com.dalrevex.framework.common.ui.activity.AppointmentCarActivity;
import com.dalrevex.framework.common.ui.activity.CircleMapActivity;
import com.dalrevex.framework.common.ui.activity.CityChooseActivity;
import com.dalrevex.framework.common.ui.activity.DistrictActivity;
import com.dalrevex.framework.common.ui.activity.DriverDetailActivity;
import com.dalrevex.framework.common.ui.activity.FreeMapActivity;
import com.dalrevex.framework.common.ui.activity.LinedetailActivity;
import com.dalrevex.framework.common.ui.activity.SelectLocationActivity;
import com.dalrevex.framework.common.ui.activity.TripActivity;
import com.dalrevex.framework.common.ui.fragment.DriverListFragment;
import com.dalrevex.framework.common.ui.fragment.MapFragment;
import com.dalrevex.framework.passengers.R;

public class MapsTest extends AppTestBase {

    /**
     * The four corners span longitude 113.60 to 113.72 and latitude 34.74 to 34.86, with longitude
     * first in each pair.
     */
    static final String JINSHUI_FENCE = "113.6000,34.7400-113.7200,34.7400-113.7200,34.8600-113.6000,34.8600";

    @Test
    public void deviceFixIsReverseGeocodedAndBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission has to be granted before requestLocation, or no fix is delivered to the
        // app.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Intent> got = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(PassagersApplication.RECIVER_UPDATA));
        ((PassagersApplication) app).requestLocation();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.8004);
        fix.setLongitude(113.6650);
        // The simulated fix is reverse geocoded by the test server into city, district and
        // address, and the result is broadcast.
        shadowOf(manager).simulateLocation(fix);
        waitUntil(() -> !got.isEmpty());
        Intent location = got.get(0);
        assertEquals("郑州市", location.getStringExtra("locationCity"));
        assertEquals("金水区", location.getStringExtra("locationDistrict"));
        assertEquals("河南省郑州市金水区经三路北段", location.getStringExtra("locationAddress"));
        // Coordinates travel as strings built from doubles, so 113.6650 arrives as "113.665" with
        // its trailing zero gone.
        assertEquals("113.665", location.getStringExtra("locationlong"));
        assertEquals("34.8004", location.getStringExtra("locationlat"));
        // The city is also kept in preferences, where the line list and map tests below read it.
        assertEquals("郑州市", PreferUtils.getString("locationCity", ""));
    }

    @Test
    public void lineListOfTheCityOpensALineAndSearchesByCities() {
        PreferUtils.put("locationCity", "郑州市");
        TripActivity trip = launch(TripActivity.class);
        ListView lines = trip.findViewById(R.id.xlv_driver_list);
        // The city has 2 lines; the other 2 rows are list furniture, so position 1 is the first
        // line.
        waitUntil(() -> lines.getAdapter().getCount() == 2 + 2);
        View row = lines.getAdapter().getView(1, null, lines);
        row.findViewById(R.id.tv_linelist_call).performClick();
        Intent detail = started(trip);
        assertEquals(LinedetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("lineId"));
        // The line detail receives the start fence in the same "lng,lat-..." form as
        // JINSHUI_FENCE.
        assertEquals(JINSHUI_FENCE, detail.getStringExtra("startWeilan"));

        DriverListFragment list = (DriverListFragment) trip.getSupportFragmentManager().findFragmentById(R.id.fram_trip);
        // Feeds a district pick straight into the list fragment instead of running the chooser,
        // then searches, which narrows the lines to the single one ending in that district.
        list.onActivityResult(802, Activity.RESULT_OK, new Intent().putExtra("DistrName", "西工区"));
        click(trip, R.id.btn_driverlist_search);
        waitUntil(() -> lines.getAdapter().getCount() == 1 + 2);
        assertEquals("西工区", ((android.widget.TextView) lines.getAdapter().getView(1, null, lines)
                .findViewById(R.id.tv_linelist_end)).getText().toString());
    }

    /**
     * Switching to the map view replaces the fragment in fram_trip. Pending transactions must run
     * first, or findFragmentById still returns the list fragment.
     */
    private MapFragment showMap(TripActivity trip) {
        click(trip, R.id.tv_trip_list);
        trip.getSupportFragmentManager().executePendingTransactions();
        return (MapFragment) trip.getSupportFragmentManager().findFragmentById(R.id.fram_trip);
    }

    /** What the AMap location client hands the map's location layer: a fix, or only an error code. */
    private static void deliverFix(MapFragment map, int errorCode) throws Exception {
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
        fix.setErrorCode(errorCode);
        if (errorCode == 0) {
            fix.setLatitude(34.8004);
            fix.setLongitude(113.6650);
            fix.setCity("郑州市");
        }
        Class<?> listener = Class.forName(MapFragment.class.getName() + "$MyAMapLocationListener");
        java.lang.reflect.Constructor<?> make = listener.getDeclaredConstructor(MapFragment.class);
        make.setAccessible(true);
        ((com.amap.api.location.AMapLocationListener) make.newInstance(map)).onLocationChanged(fix);
    }

    @Test
    public void mapShowsDriversAroundAndADriverOpensItsDetail() throws Exception {
        PreferUtils.put("locationCity", "郑州市");
        TripActivity trip = launch(TripActivity.class);
        MapFragment map = showMap(trip);
        deliverFix(map, 12); // no location permission: nothing is stored or drawn
        assertEquals("", PreferUtils.getString("points", ""));
        deliverFix(map, 0);
        com.amap.api.maps2d.MapView mapView = map.getView().findViewById(R.id.map);
        com.amap.api.maps2d.AMap aMap = mapView.getMap();
        // The camera is moved and then the change is reported by hand, since no real gesture will
        // raise onCameraChangeFinish; this triggers the search for nearby drivers.
        CameraPosition centre = new CameraPosition(new LatLng(34.8004, 113.6650), 12, 0, 0);
        aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newCameraPosition(centre));
        map.onCameraChangeFinish(centre);
        // At least four markers must be on screen before the driver is looked up by the plate in
        // its marker title.
        waitForMap(mapView, () -> aMap.getMapScreenMarkers().size() >= 4);
        com.amap.api.maps2d.model.Marker car = null;
        for (com.amap.api.maps2d.model.Marker m : aMap.getMapScreenMarkers()) {
            if ("豫A12345".equals(m.getTitle())) {
                car = m;
            }
        }
        assertNotNull(car);
        map.onInfoWindowClick(car);
        Intent detail = started(trip);
        assertEquals("豫A12345", detail.getStringExtra("carno"));

        // The passenger position is stored before the detail screen starts, because the 0.7km
        // distance is awaited below.
        PreferUtils.put("locationlong", "113.6650");
        PreferUtils.put("locationlat", "34.8004");
        org.robolectric.android.controller.ActivityController<DriverDetailActivity> shown =
                Robolectric.buildActivity(DriverDetailActivity.class, detail).setup();
        DriverDetailActivity driver = shown.get();
        ListView comments = driver.findViewById(R.id.xlv_driverdetail);
        // Two comments plus three non-comment rows make up the count.
        waitUntil(() -> comments.getAdapter().getCount() == 2 + 3);
        waitUntil(() -> text(driver, R.id.tv_driverdetail_distance).equals("0.7km"));
        assertEquals("王师傅", text(driver, R.id.tv_driverdetail_driver_name));
        server.stop();
        driver.onLoadMore(); // comments page 2 fails; the next load-more asks for it again
        settle();
        restartServer();
        // The page counter is read by reflection; a value still at 1 after the failed load means
        // page 2 was never counted as loaded.
        java.lang.reflect.Field page = DriverDetailActivity.class.getDeclaredField("page");
        page.setAccessible(true);
        assertEquals(1, page.get(driver));
        shown.pause().stop().destroy();
        ((android.widget.TextView) driver.findViewById(R.id.tv_driverdetail_distance)).setText("");
        DriverDetailActivity again = Robolectric.buildActivity(DriverDetailActivity.class, detail).setup().get();
        waitUntil(() -> text(again, R.id.tv_driverdetail_distance).equals("0.7km"));
        assertEquals("", text(driver, R.id.tv_driverdetail_distance)); // a closed screen hears no more routes

        // The appointment screen gets the current city and district from the map. Confirming
        // without picking a line only raises the "choose a line first" toast.
        map.onClick(map.getView().findViewById(R.id.btn_map_fragment_appointcar));
        Intent appoint = started(trip);
        assertEquals(AppointmentCarActivity.class.getName(), appoint.getComponent().getClassName());
        assertEquals("郑州市", appoint.getStringExtra("nowCity"));
        assertEquals("金水区", appoint.getStringExtra("nowDistrict"));
        AppointmentCarActivity panel = Robolectric.buildActivity(AppointmentCarActivity.class, appoint).setup().get();
        click(panel, R.id.rela_panel_line_dialog);
        click(panel, R.id.btn_panel_appointment_sure);
        assertEquals("请先选择线路", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appointPanelChecksTheLineAndShowsTheKmTariffWithoutOne() {
        // A km price is stored so that, without a fixed line, the tariff screen can be opened with
        // it.
        PreferUtils.put("kmPrice", "2.5");
        Intent start = new Intent().putExtra("nowCity", "郑州市").putExtra("nowDistrict", "金水区").putExtra("startPoint", "113.665,34.8004");
        AppointmentCarActivity panel = Robolectric.buildActivity(AppointmentCarActivity.class, start).setup().get();
        click(panel, R.id.rela_panel_line_dialog);
        click(panel, R.id.ll_appoint_line_start);
        // The start picker's result is delivered by hand to the request the panel just started.
        shadowOf(panel).receiveResult(shadowOf(panel).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("cityName", "金水区").putExtra("countyName", "经三路").putExtra("startPoint", "113.665,34.8004"));
        click(panel, R.id.rb_trip_spell_car);
        // Choosing a ride type before an end is picked only raises the choose-a-destination toast.
        assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());
        click(panel, R.id.ll_appoint_line_end);
        shadowOf(panel).receiveResult(shadowOf(panel).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("cityName", "龙亭区").putExtra("countyName", "中山路").putExtra("startPoint", "114.349,34.805"));
        click(panel, R.id.rb_trip_contract_car);
        // With a Longting end the contract car shows a cost of 12.0. With a Xigong end the spell
        // car shows 0.0, and the tariff detail falls back to the km price.
        waitUntil(() -> "12.0".equals(text(panel, R.id.tv_panel_appointline_cast)));

        click(panel, R.id.ll_appoint_line_end);
        shadowOf(panel).receiveResult(shadowOf(panel).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("cityName", "西工区").putExtra("countyName", "中州中路").putExtra("startPoint", "112.435,34.672"));
        click(panel, R.id.rb_trip_spell_car);
        waitUntil(() -> "0.0".equals(text(panel, R.id.tv_panel_appointline_cast)));
        click(panel, R.id.tv_panel_appointment_moneydetail);
        Intent tariff = started(panel);
        assertEquals("appointNoLine", tariff.getStringExtra("from"));
        assertEquals("2.5", tariff.getStringExtra("kmprice"));
    }

    @Test
    public void appointPanelsReturnTheTimeAndTheRiders() {
        AppointmentCarActivity panel = Robolectric.buildActivity(AppointmentCarActivity.class,
                new Intent().putExtra("nowCity", "郑州市").putExtra("nowDistrict", "金水区")).setup().get();
        click(panel, R.id.rela_panel_line_dialog);
        click(panel, R.id.tv_appoint_line_timechoose);
        org.robolectric.shadows.ShadowActivity.IntentForResult timeOpen = shadowOf(panel).getNextStartedActivityForResult();
        com.dalrevex.framework.common.ui.activity.PanelSelectTimeActivity time =
                Robolectric.buildActivity(com.dalrevex.framework.common.ui.activity.PanelSelectTimeActivity.class, timeOpen.intent).setup().get();
        com.dalrevex.framework.common.ui.widget.ScrollerNumberTimePicker days = time.findViewById(R.id.year);
        // Moves the day wheel to index 1; the down and up touches then settle the wheel so its
        // selected text is final.
        days.setDefault(1);
        long now = android.os.SystemClock.uptimeMillis();
        days.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        days.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        String hour = ((com.dalrevex.framework.common.ui.widget.ScrollerNumberTimePicker) time.findViewById(R.id.month)).getSelectedText();
        String minute = ((com.dalrevex.framework.common.ui.widget.ScrollerNumberTimePicker) time.findViewById(R.id.days)).getSelectedText();
        click(time, R.id.btn_panel_city_confirm);
        shadowOf(panel).receiveResult(timeOpen.intent, Activity.RESULT_OK, shadowOf(time).getResultIntent());
        assertTrue(text(panel, R.id.tv_appoint_line_timechoose).startsWith(days.getSelectedText()));
        // The panel shows the day, two spaces, then the first two characters of the hour and
        // minute wheel texts joined by a colon.
        assertTrue(text(panel, R.id.tv_appoint_line_timechoose).endsWith("  " + hour.substring(0, 2) + ":" + minute.substring(0, 2)));

        click(panel, R.id.ll_panel_appointline_moreperson);
        org.robolectric.shadows.ShadowActivity.IntentForResult ridersOpen = shadowOf(panel).getNextStartedActivityForResult();
        com.dalrevex.framework.common.ui.activity.TripPersonNumActivity riders =
                Robolectric.buildActivity(com.dalrevex.framework.common.ui.activity.TripPersonNumActivity.class, ridersOpen.intent).setup().get();
        click(riders, R.id.rbt_my_collectlist_three);
        click(riders, R.id.btn_trip_personnum_sure);
        // The rider count chosen on the "three" button comes back as "3".
        shadowOf(panel).receiveResult(ridersOpen.intent, Activity.RESULT_OK, shadowOf(riders).getResultIntent());
        assertEquals("3", text(panel, R.id.tv_panel_appointline_personnum));
    }

    @Test
    public void circleMapPicksATipInsideTheFenceAndRefusesOneOutside() {
        // isStart "1" marks a start pick. A single tip in the city is returned with its district
        // and a "lng,lat" point.
        Intent start = new Intent().putExtra("nowCity", "郑州市").putExtra("isStart", "1");
        CircleMapActivity pick = Robolectric.buildActivity(CircleMapActivity.class, start).setup().get();
        ((EditText) pick.findViewById(R.id.et_circlemap_content)).setText("公园");
        ListView tips = pick.findViewById(R.id.lv_circlemap_input);
        waitUntil(() -> tips.getAdapter() != null && tips.getAdapter().getCount() == 1);
        tips.performItemClick(null, 0, 0);
        waitUntil(pick::isFinishing);
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("金水区", result.getStringExtra("ditrictName"));
        assertEquals("113.678,34.792", result.getStringExtra("startPoint"));

        CircleMapActivity byDistrict = Robolectric.buildActivity(CircleMapActivity.class,
                new Intent().putExtra("nowCity", "龙亭区").putExtra("isStart", "2")).setup().get();
        ((EditText) byDistrict.findViewById(R.id.et_circlemap_content)).setText("公园");
        ListView districtTips = byDistrict.findViewById(R.id.lv_circlemap_input);
        waitUntil(() -> districtTips.getAdapter() != null && districtTips.getAdapter().getCount() == 2);
        assertEquals("龙亭公园", ((com.amap.api.services.help.Tip) districtTips.getAdapter().getItem(1)).getName());
        // Of the two tips handed over, only one stays in the list, so a tip without a point is not
        // listed.
        byDistrict.onGetInputtips(keywordThenPlace(), com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS);
        assertEquals(1, districtTips.getAdapter().getCount());
        districtTips.performItemClick(null, 0, 0); // its district text ends with 市
        settle();

        // The free map is bounded by the Jinshui fence. The station tip lies outside it and is
        // refused with a toast, while the hospital tip inside it is returned.
        Intent free = new Intent().putExtra("nowCity", "郑州市").putExtra("cityweilan", JINSHUI_FENCE).putExtra("isStart", "1");
        FreeMapActivity freeMap = Robolectric.buildActivity(FreeMapActivity.class, free).setup().get();
        ((EditText) freeMap.findViewById(R.id.et_freemap_content)).setText("火车站");
        ListView freeTips = freeMap.findViewById(R.id.lv_freemap_input);
        waitUntil(() -> freeTips.getAdapter() != null && freeTips.getAdapter().getCount() == 1);
        freeTips.performItemClick(null, 0, 0);
        waitForToast("该地区已超出选择区域");
        ((EditText) freeMap.findViewById(R.id.et_freemap_content)).setText("医院");
        waitUntil(() -> freeTips.getAdapter().getCount() == 1 && "河南省人民医院".equals(
                ((com.amap.api.services.help.Tip) freeTips.getAdapter().getItem(0)).getName()));
        freeTips.performItemClick(null, 0, 0);
        assertEquals("113.673,34.799", shadowOf(freeMap).getResultIntent().getStringExtra("startPoint"));
        // The same two-tip list again leaves one entry.
        freeMap.onGetInputtips(keywordThenPlace(), com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS);
        assertEquals(1, freeTips.getAdapter().getCount());
    }

    /** A plain keyword suggestion, which carries no point, and a place whose district text ends with its city. */
    private static java.util.List<com.amap.api.services.help.Tip> keywordThenPlace() {
        com.amap.api.services.help.Tip keyword = new com.amap.api.services.help.Tip();
        keyword.setName("公园");
        com.amap.api.services.help.Tip place = new com.amap.api.services.help.Tip();
        place.setName("紫荆山公园");
        place.setDistrict("郑州市");
        place.setPostion(new com.amap.api.services.core.LatLonPoint(34.792, 113.678));
        // Copied into an ArrayList so that the screen receives a mutable list, not the immutable
        // List.of result.
        return new java.util.ArrayList<>(java.util.List.of(keyword, place));
    }

    @Test
    public void selectLocationReturnsAPoiNearTheMapCentre() {
        Intent start = new Intent().putExtra("nowCity", "开封市").putExtra("from", "map").putExtra("isStart", "1");
        SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class, start).setup().get();
        // Reporting the camera centre starts the nearby-POI search; the first POI is returned as
        // the start point "114.35,34.8".
        select.onCameraChangeFinish(new CameraPosition(new LatLng(34.8050, 114.3490), 17, 0, 0));
        ListView pois = select.findViewById(R.id.lv_ListView);
        waitUntil(() -> pois.getAdapter() != null && pois.getAdapter().getCount() > 0);
        pois.performItemClick(null, 0, 0);
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("114.35,34.8", result.getStringExtra("startPoint"));
        select.onGetInputtips(keywordThenPlace(), com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS);
        assertEquals(1, ((ListView) select.findViewById(R.id.lv_input)).getAdapter().getCount());

        DistrictActivity district = launch(DistrictActivity.class);
        ((EditText) district.findViewById(R.id.edt_district_choose)).setText("龙亭");
        assertEquals("搜索", text(district, R.id.tv_district_choose_search));
        click(district, R.id.tv_district_choose_search);
        ListView places = district.findViewById(R.id.lv_district_choose);
        waitUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        boolean park = false;
        for (int i = 0; i < places.getAdapter().getCount(); i++) {
            // District results read as name, two spaces, then address.
            park |= places.getAdapter().getItem(i).equals("龙亭公园  中山路北段");
        }
        assertTrue(park);
        ((EditText) district.findViewById(R.id.edt_district_choose)).setText(" ");
        click(district, R.id.tv_district_choose_search);
        assertTrue(district.isFinishing());
    }

    @Test
    public void cityChooserGroupsCitiesAndReturnsADistrictWithItsFence() {
        server.stop();
        CityChooseActivity offline = launch(CityChooseActivity.class);
        // Typing a filter before any city list has arrived must not fail, because the list it
        // filters is still absent.
        settle();
        ((EditText) offline.findViewById(R.id.filter_edit)).setText("j"); // no city list has arrived
        restartServer();
        CityChooseActivity choose = launch(CityChooseActivity.class);
        ExpandableListView groups = choose.findViewById(R.id.elv_city_choose);
        waitUntil(() -> groups.getExpandableListAdapter() != null);
        // The cities fall into three letter groups, with K first. Group 2's first district returns
        // its name and region id.
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        assertEquals("K", ((com.dalrevex.framework.common.service.entity.SortModel) groups.getExpandableListAdapter().getGroup(0)).getSortLetters());
        android.widget.GridView districts = groups.getExpandableListAdapter().getChildView(2, 0, true, null, groups)
                .findViewById(R.id.child_gird);
        districts.performItemClick(null, 0, 0);
        assertEquals("金水区", shadowOf(choose).getResultIntent().getStringExtra("DistrName"));
        assertEquals("410105", shadowOf(choose).getResultIntent().getStringExtra("cityId"));
        ((EditText) choose.findViewById(R.id.filter_edit)).setText("j");
        ListView search = choose.findViewById(R.id.city_search);
        // The Latin letter "j" and the Chinese "二七" each match exactly one district. Its result
        // also carries that district's fence.
        assertEquals(1, search.getAdapter().getCount());
        ((EditText) choose.findViewById(R.id.filter_edit)).setText("二七");
        assertEquals(1, search.getAdapter().getCount());
        search.performItemClick(null, 0, 0);
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("二七区", result.getStringExtra("DistrName"));
        assertEquals("410103", result.getStringExtra("cityId"));
        assertTrue(result.getStringExtra("cityweilan").startsWith("113.5800,34.6600-"));
    }

    @Test
    public void regionDatabaseAnswersItsQueries() {
        MyDBHelper db = new MyDBHelper(RuntimeEnvironment.getApplication());
        List<City> provinces = db.getProvice();
        assertEquals(1, provinces.size());
        assertEquals("河南省", provinces.get(0).getRegion_name());
        // Henan, region id 41, has three cities under it; the look-ups return region ids by name.
        assertEquals(3, db.getCityByParentId("41").size());
        assertEquals("4101", db.Loaction("郑州市").getRegion_id());
        assertEquals("41", db.LoactionProvice("河南省").getRegion_id());
        assertEquals("4102", db.getReginId("开封市"));
        assertEquals(3, db.getAllCity().size());
    }

    @Test
    public void pointInFenceRule() {
        // Each fence point is split as lng,lat but LatLng takes latitude first, so the indices are
        // swapped.
        List<LatLng> fence = new ArrayList<>();
        for (String p : JINSHUI_FENCE.split("-")) {
            fence.add(new LatLng(Double.parseDouble(p.split(",")[1]), Double.parseDouble(p.split(",")[0])));
        }
        // The first point, 34.80 and 113.66, lies within both ranges. The second falls south of
        // 34.74 and the third east of 113.72, and an empty fence never contains a point.
        assertTrue(FreeMapActivity.PtInPolygon(new LatLng(34.80, 113.66), fence));
        assertFalse(FreeMapActivity.PtInPolygon(new LatLng(34.70, 113.66), fence));
        assertFalse(FreeMapActivity.PtInPolygon(new LatLng(34.80, 114.35), fence));
        assertFalse(FreeMapActivity.PtInPolygon(new LatLng(34.80, 113.66), new ArrayList<>()));
    }
}
