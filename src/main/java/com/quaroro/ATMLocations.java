/*
 * Shows a Google map of ATM markers for one of three country sets, chosen in onCreate by the
 * static bankKey. Two sets are drawn straight from hard-coded decimal coordinates through
 * addMarker, and each ends with a camera move to a fixed point. The third set first settles the
 * device position through setupLocation, falling back to fixed Lusaka coordinates. It then loads
 * four index-aligned lists of degree-minute-second strings, converts each pair with
 * toDecimalDegrees, plots it, and centers the camera on that position. The map field is shared by
 * every drawing method, and each caller of addMarker and moveCameraTo tests it for null first.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Silences lint warnings about API levels for the whole class; it changes nothing at runtime.
 */
@SuppressLint("NewApi")
public class ATMLocations extends Activity {

    /**
     * Null when the map fragment gives no map; addMarker and moveCameraTo use it without checking,
     * so every path that reaches them tests it first.
     */
    private GoogleMap map;

    /**
     * Four parallel lists filled only by populateZambiaLocations: entry i in each describes the
     * same ATM, so all four must be appended together and stay the same length, or the loop in
     * plotStoredLocations reads a mismatched or missing entry. Coordinates are kept as
     * degree-minute-second strings such as 15°25'11.40"S.
     */
    ArrayList latitudes = new ArrayList();
    ArrayList longitudes = new ArrayList();
    ArrayList placeNames = new ArrayList();
    ArrayList townNames = new ArrayList();

    /**
     * Device position in decimal degrees. 0,0 means nothing was found, which setupLocation treats
     * as no fix and replaces with the Lusaka fallback. plotStoredLocations centers the camera on
     * these after plotting.
     */
    double longitude = 0;
    double latitude = 0;

    /**
     * Last cached fixes from each provider, read once by setupLocation; either may be null when
     * that provider has none.
     */
    private Location gpsLocation;
    private Location networkLocation;
    LocationManager locationManager;

    /**
     * Static, so one value applies to every instance. onCreate compares it with two keys, and any
     * other value selects the stored-coordinate set that uses the device position. A null value
     * would make the equals call in onCreate throw.
     */
    public static String bankKey="HFBUG";

    /**
     * Add markers for Zambian Locations
     */
    private void plotStoredLocations() {
        // Without a map nothing is loaded or drawn, so the lists stay empty.
        if (map != null) {
            // Appends the full set on each call; a second call would add a second copy of every
            // entry and so double every marker.
            populateZambiaLocations();
            // Bounded by the latitude list alone, which is why the other three lists must have at
            // least as many entries.
            for (int l = 0; l < latitudes.size(); l++) {

                // Every degree, minute and second mark becomes a colon so that split yields four
                // tokens: 15°25'11.40"S becomes 15:25:11.40:S and then [15, 25, 11.40, S]. A
                // string missing any part makes the index access or a parse below throw, and
                // nothing here catches it.
                String[] latTokens =
                        ((String) latitudes.get(l))
                                .replace("\"", ":")
                                .replace("°", ":")
                                .replace("'", ":")
                                .split(":");

                // Example: 15, 25, 11.40, S gives 15 + 25/60 + 11.40/3600 = 15.419833, negated to
                // -15.419833. This local hides the field only inside the loop body.
                Double latitude = toDecimalDegrees(
                        Integer.parseInt(latTokens[0]),
                        Integer.parseInt(latTokens[1]),
                        Double.parseDouble(latTokens[2]),
                        latTokens[3]);

                // Same tokenising for the longitude string at the same index.
                String[] longTokens =
                        ((String) longitudes.get(l))
                                .replace("\"", ":")
                                .replace("°", ":")
                                .replace("'", ":")
                                .split(":");

                // Example: 28°16'57.02"E gives 28 + 0.266667 + 0.015839 = 28.282506, kept positive
                // because the suffix is E.
                Double longitude = toDecimalDegrees(
                        Integer.parseInt(longTokens[0]),
                        Integer.parseInt(longTokens[1]),
                        Double.parseDouble(longTokens[2]),
                        longTokens[3]);

                // Title is the place name and snippet the town. Entries with equal coordinates,
                // such as the repeated Cairo Road rows, produce markers drawn on top of each
                // other.
                addMarker((String) placeNames.get(l),
                        (String) townNames.get(l),
                        latitude, longitude);

                // The tag carries the index, so each ATM logs under its own tag.
                Log.d("ATM"+l,""+latitude+","+longitude);
            }
            // Outside the loop the names refer to the fields again, so the camera goes to the
            // device position or the Lusaka fallback, not to the last ATM.
            moveCameraTo(latitude, longitude);
        }
    }

    /**
     * Convert to decimal degrees
     */
    public double toDecimalDegrees(int latDegrees,
                                   int latMins,
                                   double latSecs,
                                   String oreintation)
    {
        // Adds minutes over 60 and seconds over 3600 to the whole degrees, then applies the sign
        // of the degrees. Latitudes and longitudes both go through this path despite the parameter
        // names.
        double latDecimDegrees =
                Math.signum(latDegrees) * (Math.abs(latDegrees) + ( latMins / 60.0 ) + ( latSecs / 3600.0 ) );

        // Only the exact strings S and W flip the sign. N, E, lowercase letters or any other text
        // leave it positive, and a null orientation throws.
        if(oreintation.equals("S") || oreintation.equals("W")) {
            latDecimDegrees *= -1.d;
        }

        return latDecimDegrees;
    }


    /**
     * Zooms to the selected location
     */
    private void moveCameraTo(Double latitude, Double longitude) {
        // Jumps without animation to the point at zoom level 12, then animates a zoom to level 12
        // over 3000 milliseconds. The null callback means nothing is notified when the animation
        // ends or is cancelled.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude), 12));
        map.animateCamera(CameraUpdateFactory.zoomTo(12), 3000, null);
    }

    /**
     * An Alert Dialog for displaying messages
     */
    void showAlert(String title, String msg, Boolean showNegative, String negativeBtn) {
        // The builder is kept in a variable rather than fully chained because the negative button
        // is added only on request.
        AlertDialog.Builder dialog = new AlertDialog.Builder(ATMLocations.this);
        dialog.setTitle(title);
        dialog.setMessage(msg)

                .setPositiveButton("Ok", new DialogCancelListener(this));

        // Unboxing showNegative throws on null, so callers must pass true or false.
        if(showNegative) {
            dialog.setNegativeButton(negativeBtn,new LocationSettingsDialogListener(this));
        }

        // show returns at once, so code after a showAlert call keeps running while the dialog is
        // visible.
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Add a location to the Map View
     */
    private void addMarker(String title, String content, Double latitude, Double longitude) {
        // Only position, title and snippet are set, so the marker keeps the default icon. A call
        // on a null map would throw, hence the guards in the callers.
        map.addMarker(new MarkerOptions().position(new LatLng(latitude,longitude)).title(title).snippet(content));
    }

    /**
     * Each call adds a new set of markers from fixed decimal coordinates, then centers the camera
     * on a fixed point.
     */
    private void addUgandaMarkers() {
        if (map != null) {
            // These values are already decimal degrees, so no conversion is applied. A negative
            // latitude means south, as in the Mbarara entry.
            addMarker("Plot 25, Investment House opposite Steers","Kampala",0.3129684,32.582631);
            addMarker("Plot 4, Kyebambe Road","Fort Portal",0.6523481,30.2716462);
            addMarker("Plot 43 Bazaar Road/ Obote Avenue near NSSF offices","Lira",2.2398613,32.8951859);
            addMarker("plot 54-56 William street, muzinge hotel building","Arua Park/Kikuubo",0.3170629,32.5737087);
            addMarker("Plot 64/86 2nd Upper Level, Yusuf Lule Road near Cineplex","Garden City",0.320271,32.5909531);
            // The two Kololo entries share exact coordinates, so their markers overlap.
            addMarker("Plot 4, Wampewo Avenue,Kololo opposite Air strip","Kololo ATM 2",0.3242981,32.596173);
            addMarker("Plot 4, Wampewo Avenue,Kololo opposite Air strip","Kololo ATM 1",0.3242981,32.596173);
            addMarker("Plot 22, Kibuga Block 12 Ovino Market Mall-Kisenyi","Ovino",0.3105018,32.5707984);
            addMarker("Plot 9/10 OB Plaza, Adumi Road","Arua",3.0213786,30.9083819);
            addMarker("Near Nakumatt Supermarket","Bugolobi",0.3189687,32.6202108);
            addMarker("Plot 57, High Street","Mbarara",-0.6050059,30.6620827);
            addMarker("Plot 2, Bugishu Cooperative Union House","Mbale",1.0712441,34.1794967);
            addMarker("Capital Shoppers Supermarket Building","Nakawa",0.3262367,32.6130009);
            addMarker("Plot 1, Kimera Road at Quality Building","Ntinda",0.3536322,32.6112279);
            addMarker("Plot 34A, Nakasero Road opposite the Nigerian High Commission","Nakasero",0.3253964,32.5767664);
            addMarker("Plot 23-25 Kampala road Entebbe next  NWSC offices","Entebbe",0.0606233,32.4713116);
            addMarker("Plot 1620-1622 Lubowa Estate; Quality Shopping Village Lubowa","Lubowa",0.2407349,32.5610687);
            addMarker("Plot 2447 Kyaliwajjala Road; Quality Shopping Mall Namugongo","Quality supermarket, Naalya",0.3755583,32.6426894);
            addMarker("Plot 51, Kampala Rd, Mukono","Mukono",0.359877,32.7480381);
            addMarker("Plot 11, Mbale Road, Tororo","Tororo",0.6944081,34.1812496);
            addMarker("Plot 1032,\u00a0Pelican House, Najjanakumbi","Najjanankumbi",0.278639,32.5660517);
            addMarker("Plot 68, Beamteks, Main street Jinja","Jinja",0.431634,33.211028);
            addMarker("Near Total Kireka","Kireka",0.346152,32.6472026);
            addMarker("Kabalagala Trading Centre near Equity Bank","Kabalagala",0.298208,32.5992156);
            addMarker("Plot 94/95/96 Masaka Road","Ndeeba",0.2931748,32.5646474);
            addMarker("Plot 26 Labwor/Acholi Road","Gulu",2.7734416,32.2977474);
            addMarker("Plot 38, Kisugu Road","Namuwongo",0.3074226,32.6080201);

            // The camera move sits inside the null check, so no map means no markers and no move.
            moveCameraTo(0.302989, 32.583839);
        }
    }
    /**
     * Same pattern as addUgandaMarkers, with the title repeated as the snippet and a final camera
     * move to another fixed point.
     */
    private void addMalawiMarkers() {
        if (map != null) {
            // Several rows repeat a name or exact coordinates. SOUTH END and the first LILONGWE
            // GATEWAY row share -13.9866716, 33.7592824, so their markers coincide.
            addMarker("HEAD OFFICE  COMPLEX","HEAD OFFICE  COMPLEX",-15.787752,35.003675);
            addMarker("HEAD OFFICE  COMPLEX","HEAD OFFICE  COMPLEX",-15.787543,35.003492);
            addMarker("MWANZA","MWANZA",-15.787698,35.002805);
            addMarker("NAMIWAWA","NAMIWAWA",-15.787721,35.003686);
            addMarker("CHICHIRI SHOPPING MALL","CHICHIRI SHOPPING MALL",-15.802983,35.0333725);
            addMarker("CURD S/CENTRE","CURD S/CENTRE",-15.8147738,35.0590789);
            addMarker("CURD S/CENTRE","CURD S/CENTRE",-15.9264386,34.9340169);
            addMarker("KANENGO","KANENGO",-13.9695408,33.766324);
            addMarker("MPONELA","MPONELA",-13.9695828,33.7663247);
            addMarker("AMERICAN EMBASSY","AMERICAN EMBASSY",-13.9629698,33.7848833);
            addMarker("CAPITAL HILL","CAPITAL HILL",-13.9466535,33.7517744);
            addMarker("GAME STORES 2","GAME STORES 2",-15.8020608,35.0312103);
            addMarker("KAMUZU COLLEGE","KAMUZU COLLEGE",-15.3892558,35.3352173);
            addMarker("GAME STORES 1","GAME STORES 1",-13.9870275,33.7680834);
            addMarker("BWANDILO","BWANDILO",-13.9550068,33.7680673);
            addMarker("MPICO GATEWAY MALL","MPICO GATEWAY MALL",-13.9704217,33.7391853);
            addMarker("SOUTH END","SOUTH END",-13.9866716,33.7592824);
            addMarker("LILONGWE GATEWAY","LILONGWE GATEWAY",-13.9866716,33.7592824);
            addMarker("LILONGWE GATEWAY","LILONGWE GATEWAY",-13.9866978,33.7658485);
            addMarker("MZ S/CENTRE","MZ S/CENTRE",-11.4612335,34.0067036);
            addMarker("MZIMBA","MZIMBA",-11.4627217,34.0219383);
            addMarker("MHG PTC","MHG PTC",-15.903793,34.6932259);
            addMarker("CHITIPA","CHITIPA",-9.935088,33.942393);
            addMarker("MJ S/CENTRE","MJ S/CENTRE",-15.9062121,35.1136442);

            moveCameraTo(-13.961987, 33.775220);
        }
    }

    /**
     * Each block appends one value to each of the four lists. Nothing clears them, so alignment
     * depends on every block adding to all four lists exactly once.
     */
    private void populateZambiaLocations() {



        // Each coordinate string must hold degrees, a degree sign, minutes, an apostrophe,
        // seconds, a double quote and a hemisphere letter, the only shape plotStoredLocations can
        // parse.
        placeNames.add("Cairo Road");
        townNames.add("Lusaka");
        latitudes.add("15°25'11.40\"S");
        longitudes.add("28°16'57.02\"E");

        placeNames.add("Great East Road, Arcades");
        townNames.add("Lusaka");
        latitudes.add("15°23'34.05\"S");
        longitudes.add("28°18'58.71\"E");

        placeNames.add("Obote Avenue");
        townNames.add("Kitwe");
        latitudes.add("12°49'12.34\"S");
        longitudes.add("28°12'38.13\"E");

        placeNames.add("Cairo Road");
        townNames.add("Lusaka");
        latitudes.add("15°25'11.40\"S");
        longitudes.add("28°16'57.02\"E");

        placeNames.add("Cnr President & Maina Soko");
        townNames.add("Ndola");
        latitudes.add("12°58'17.01\"S");
        longitudes.add("28°39'3.86\"E");

        placeNames.add("Independence Rd");
        townNames.add("Chingola");
        latitudes.add("12°33'3.22\"S");
        longitudes.add("27°52'7.72\"E");

        placeNames.add("Independence Avenue");
        townNames.add("Solwezi");
        latitudes.add("12°10'56.73\"S");
        longitudes.add("26°24'4.51\"E");

        placeNames.add("Cairo Road, Farmers House");
        townNames.add("Lusaka");
        latitudes.add("15°24'54.42\"S");
        longitudes.add("28°16'54.13\"E");

        placeNames.add("Commonwealth Rd, Matero");
        townNames.add("Lusaka");
        latitudes.add("15°23'0.92\"S");
        longitudes.add("28°15'55.87\"E");

        placeNames.add("Mulalika Road, Industrial Area");
        townNames.add("Lusaka");
        latitudes.add("15°24'31.48\"S");
        longitudes.add("28°16'9.75\"E");

        placeNames.add("Obote Avenue");
        townNames.add("Kitwe");
        latitudes.add("12°49'12.34\"S");
        longitudes.add("28°12'38.13\"E");

        placeNames.add("Haile Selassie, Longacres");
        townNames.add("Lusaka");
        latitudes.add("15°25'1.16\"S");
        longitudes.add("28°18'48.44\"E");

        placeNames.add("Great East Road, Arcades");
        townNames.add("Lusaka");
        latitudes.add("15°25'42.38\"S");
        longitudes.add("28°17'2.96\"E");

        placeNames.add("Cairo Road");
        townNames.add("Lusaka");
        latitudes.add("15°25'11.40\"S");
        longitudes.add("28°16'57.02\"E");

        placeNames.add("Obote Avenue");
        townNames.add("Kitwe");
        latitudes.add("12°49'12.34\"S");
        longitudes.add("28°12'38.13\"E");

        placeNames.add("Great East Road, Arcades");
        townNames.add("Lusaka");
        latitudes.add("15°23'34.05\"S");
        longitudes.add("28°18'58.71\"E");

        placeNames.add("Cairo Road");
        townNames.add("Lusaka");
        latitudes.add("15°25'11.40\"S");
        longitudes.add("28°16'57.02\"E");

        placeNames.add("Cairo Road");
        townNames.add("Lusaka");
        latitudes.add("15°25'11.40\"S");
        longitudes.add("28°16'57.02\"E");

        placeNames.add("Cnr President & Maina Soko");
        townNames.add("Ndola");
        latitudes.add("12°58'17.01\"S");
        longitudes.add("28°39'3.86\"E");

        placeNames.add("Independence Rd");
        townNames.add("Chingola");
        latitudes.add("12°33'3.22\"S");
        longitudes.add("27°52'7.72\"E");

        placeNames.add("Cnr President & Maina Soko");
        townNames.add("Ndola");
        latitudes.add("12°58'17.01\"S");
        longitudes.add("28°39'3.86\"E");

        placeNames.add("Lusaka Road");
        townNames.add("Mazabuka");
        latitudes.add("15°51'36.87\"S");
        longitudes.add("27°45'50.36\"E");

        placeNames.add("Great East Road, Northmead");
        townNames.add("Lusaka");
        latitudes.add("15°24'20.84\"S");
        longitudes.add("28°17'46.39\"E");

        placeNames.add("Great East Road, Northmead");
        townNames.add("Lusaka");
        latitudes.add("15°24'20.84\"S");
        longitudes.add("28°17'46.39\"E");

        placeNames.add("Leopards Hill Road, Cross Roads");
        townNames.add("Lusaka");
        latitudes.add("15°26'8.39\"S");
        longitudes.add("28°21'18.25\"E");

        placeNames.add("Commonwealth Rd, Matero");
        townNames.add("Lusaka");
        latitudes.add("15°23'0.92\"S");
        longitudes.add("28°15'55.87\"E");

        placeNames.add("Buteko Avenue");
        townNames.add("Mufulira");
        latitudes.add("12°32'53.38\"S");
        longitudes.add("28°14'48.92\"E");

        placeNames.add("Buteko Avenue");
        townNames.add("Mufulira");
        latitudes.add("12°32'53.38\"S");
        longitudes.add("28°14'48.92\"E");

        placeNames.add("Buteko Street");
        townNames.add("Mufulira");
        latitudes.add("12°32'53.38\"S");
        longitudes.add("28°14'48.92\"E");

        placeNames.add("Buteko Avenue");
        townNames.add("Mufulira");
        latitudes.add("12°32'53.38\"S");
        longitudes.add("28°14'48.92\"E");

        placeNames.add("Chililabombwe");
        townNames.add("Chililabombwe");
        latitudes.add("12°22'5.45\"S");
        longitudes.add("27°49'27.48\"E");

        placeNames.add("Independence Avenue");
        townNames.add("Solwezi");
        latitudes.add("12°10'56.73\"S");
        longitudes.add("26°24'4.51\"E");

        placeNames.add("Independence Avenue");
        townNames.add("Solwezi");
        latitudes.add("12°10'56.73\"S");
        longitudes.add("26°24'4.51\"E");

        placeNames.add("Lumwana");
        townNames.add("Solwezi");
        latitudes.add("11°49'31.56\"S");
        longitudes.add("25°8'9.35\"E");

        placeNames.add("Dar-es-salaam Road, Nsefu Hse");
        townNames.add("Lusaka");
        latitudes.add("15°25'1.84\"S");
        longitudes.add("28°16'56.57\"E");

        placeNames.add("Great East Road, Arcades");
        townNames.add("Lusaka");
        latitudes.add("15°23'34.05\"S");
        longitudes.add("28°18'58.71\"E");

        placeNames.add("Obote Avenue");
        townNames.add("Kitwe");
        latitudes.add("12°49'12.34\"S");
        longitudes.add("28°12'38.13\"E");

        placeNames.add("Obote Avenue");
        townNames.add("Kitwe");
        latitudes.add("12°49'12.34\"S");
        longitudes.add("28°12'38.13\"E");

        placeNames.add("Kafue Road");
        townNames.add("Kafue");
        latitudes.add("15°46'29.14\"S");
        longitudes.add("28°10'51.05\"E");

        placeNames.add("Burma Road, Kabwata");
        townNames.add("Lusaka");
        latitudes.add("15°25'50.45\"S");
        longitudes.add("28°18'11.49\"E");

        placeNames.add("Burma Road, Kabwata");
        townNames.add("Lusaka");
        latitudes.add("15°25'50.45\"S");
        longitudes.add("28°18'11.49\"E");

        placeNames.add("Cnr Accra & Langashi Road, Chisokone");
        townNames.add("Kitwe");
        latitudes.add("12°49'4.57\"S");
        longitudes.add("28°12'24.14\"E");

        placeNames.add("Wimpy, Engen");
        townNames.add("Kitwe");
        latitudes.add("12°48'32.64\"S");
        longitudes.add("28°12'37.06\"E");

        placeNames.add("Kuomboka Drive, Parklands");
        townNames.add("Kitwe");
        latitudes.add("12°47'49.55\"S");
        longitudes.add("28°13'21.39\"E");

        placeNames.add("Independence Rd");
        townNames.add("Chingola");
        latitudes.add("12°33'3.22\"S");
        longitudes.add("27°52'7.72\"E");

        placeNames.add("Kwacha Road");
        townNames.add("Kansenshi");
        latitudes.add("12°57'36.57\"S");
        longitudes.add("28°37'53.84\"E");

        placeNames.add("Great East Road, Mulungushi");
        townNames.add("Lusaka");
        latitudes.add("15°23'24.44\"S");
        longitudes.add("28°18'55.84\"E");

        placeNames.add("Cnr Bishop/Kabulonga Rd, Kabulonga");
        townNames.add("Lusaka");
        latitudes.add("15°25'14.87\"S");
        longitudes.add("28°20'33.99\"E");

        placeNames.add("Mosi-O-Tunya Rd, Woodlands");
        townNames.add("Lusaka");
        latitudes.add("15°26'14.84\"S");
        longitudes.add("28°20'30.04\"E");

        placeNames.add("Great North Rd, Emmasdale");
        townNames.add("Lusaka");
        latitudes.add("15°23'43.85\"S");
        longitudes.add("28°16'44.54\"E");

        placeNames.add("Chilumbulu Rd, Libala");
        townNames.add("Lusaka");
        latitudes.add("15°26'48.59\"S");
        longitudes.add("28°19'38.14\"E");

        placeNames.add("Umodzi Highway");
        townNames.add("Chipata");
        latitudes.add("13°38'40.13\"S");
        longitudes.add("32°38'50.18\"E");

        placeNames.add("Umodzi Highway");
        townNames.add("Chipata");
        latitudes.add("13°38'40.13\"S");
        longitudes.add("32°38'50.18\"E");

        placeNames.add("Alick Nkhata Rd, Kalingalinga");
        townNames.add("Lusaka");
        latitudes.add("15°24'24.44\"S");
        longitudes.add("28°19'42.54\"E");

        placeNames.add("Mosi-O-Tunya Road");
        townNames.add("Livingstone");
        latitudes.add("17°50'55.19\"S");
        longitudes.add("25°51'18.93\"E");

        placeNames.add("Mosi-O-Tunya Road");
        townNames.add("Livingstone");
        latitudes.add("17°50'55.19\"S");
        longitudes.add("25°51'18.93\"E");

        placeNames.add("Choma");
        townNames.add("Choma");
        latitudes.add("16°48'39.44\"S");
        longitudes.add("26°58'56.92\"E");

        placeNames.add("Chawama");
        townNames.add("Lusaka");
        latitudes.add("15°29'44.65\"S");
        longitudes.add("28°16'48.91\"E");

        placeNames.add("Chinama");
        townNames.add("Lusaka");
        latitudes.add("15°22'58.61\"S");
        longitudes.add("28°21'16.64\"E");

        placeNames.add("Kabwe");
        townNames.add("Kabwe");
        latitudes.add("14°26'29.84\"S");
        longitudes.add("28°26'50.94\"E");

        // Bank HQ
        placeNames.add("Head Office");
        townNames.add("Lusaka");
        latitudes.add("15°24'6.03\"S");
        longitudes.add("28°18'29.31\"E");

        placeNames.add("Levy Park");
        townNames.add("Lusaka");
        latitudes.add("15°24'48.77\"S");
        longitudes.add("28°17'8.54\"E");

        placeNames.add("Soweto");
        townNames.add("Lusaka");
        latitudes.add("15°25'11.24\"S");
        longitudes.add("28°16'33.12\"E");

        placeNames.add("Solwezi");
        townNames.add("Solwezi");
        latitudes.add("12°10'56.73\"S");
        longitudes.add("26°24'4.51\"E");

        placeNames.add("Jacaranda Mall Ndola");
        townNames.add("Ndola");
        // Minutes can be zero: 13°0'16.66"S gives 13 + 0 + 0.004628 = 13.004628, negated to
        // -13.004628.
        latitudes.add("13°0'16.66\"S");
        longitudes.add("28°38'57.51\"E");

        placeNames.add("Chisokone");
        townNames.add("Kitwe");
        latitudes.add("12°49'4.57\"S");
        longitudes.add("28°12'24.14\"E");

    }

    /**
     * Retrieves the current location
     *
     */
    private void setupLocation() {
        // setupLocation runs only from the Zambia branch of onCreate, so the manager is obtained
        // only there.
        locationManager = (LocationManager)
                getSystemService(this.LOCATION_SERVICE );
        Criteria criteria = new Criteria();
        criteria.setAccuracy( Criteria.ACCURACY_FINE );
        criteria.setAltitudeRequired(false );
        criteria.setBearingRequired( false );
        criteria.setCostAllowed( true);
        criteria.setPowerRequirement(Criteria.POWER_LOW );
        locationManager.getBestProvider(criteria, true);
        // getLastKnownLocation returns a cached fix or null and does not wait for a new one, so a
        // device with no cached fix falls through to the fallback.
        networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        // GPS is preferred whenever it has a fix, even if the network fix is newer; the network
        // fix is used only when GPS has none.
        if( gpsLocation != null )
        {
            latitude = gpsLocation.getLatitude();
            longitude = gpsLocation.getLongitude();
        }else if( networkLocation != null)
        {
            latitude = networkLocation.getLatitude();
            longitude = networkLocation.getLongitude();
        }

        // This compares the retrieved fix, which stays 0,0 when neither provider had one.
        if(latitude == 0 && longitude == 0) {
            // A real fix at exactly 0,0 also lands here. The alert is created before the fields
            // change, but because show does not block, the fallback is already set while the user
            // reads it.
            showAlert("Current Location","Could not retrieve your current location.\nRedirecting you to ATMs near Lusaka",true, "Why");
            // Fixed coordinates in Lusaka stand in when no location was retrieved
            latitude = -15.42843888889;
            longitude = 28.28415555556;
        }

        // Logs the final position, whether it came from a provider or from the fallback.
        Log.d("MyLastLocation",""+latitude+","+longitude);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the fragment lookup, otherwise findFragmentById returns
        // null and the getMap call on it throws.
        setContentView(R.layout.activity_atmlocations);

        MapFragment mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
        // getMap may return null, which is why every drawing path below tests map first.
        map = mapFragment.getMap();
        if (map != null) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        // One marker set is drawn per creation. The first two branches skip setupLocation, so the
        // latitude and longitude fields stay 0 for them.
        if(bankKey.equals("HFBUG") ) {
            //If you are Uganda: HERE FOR UGANDA
            addUgandaMarkers();
        }else if(bankKey.equals("NATIONALBANKMALAWI")) {
            //If you are Malawi: HERE FOR MALAWI
            addMalawiMarkers();
        }else
        {
        //If you are Zambian: HERE FOR ZAMBIA
            // Only this branch uses the device position, so only it reads the location and may
            // tell the user it falls back to Lusaka. An exception from setupLocation leaves the
            // position unknown, so the fields fall back to Lusaka with the same message.
            try {
                setupLocation();
            } catch (Exception e) {
                latitude = -15.42843888889;
                longitude = 28.28415555556;
                showAlert("Current Location","Could not retrieve your current location.\nRedirecting you to ATMs near Lusaka",true, "Why");
            }
            // Runs after the position is settled, because its final camera move reads the latitude
            // and longitude fields.
            plotStoredLocations();
        }

    }
}
