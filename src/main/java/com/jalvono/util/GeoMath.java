/*
 * Static helpers for marine navigation on a spherical Earth; the fields are constants and every
 * method works only on its arguments. Great-circle distance, bearing, destination and intermediate
 * points, plus rhumb-line bearing, run on a unit sphere and scale arcs through distancetoNM and
 * distancetoRadians at one nautical mile per arc-minute. Conversions move coordinates between
 * decimal degrees, millionths of a degree, integer fields and degree-minute or
 * degree-minute-second text, and each text formatter checks its result against a regex and returns
 * a fixed fallback string on mismatch. The last group adds speed and direction vectors to solve
 * the current triangle.
 */
package com.jalvono.util;

import java.util.regex.Pattern;

import org.osmdroid.util.GeoPoint;



public class GeoMath
{
	public static final double EARTH_MEAN_RADIUS_KM = 6371.00079d;
	
	public static final double EARTH_MEAN_RADIUS_NM = 3440.064837473002;
	
	/**
	 * Haversine distance in nautical miles between two points in decimal degrees; d is the central
	 * angle, so (0,0) to (1,0) gives one degree, which distancetoNM turns into 60.
	 */
	public static double distance(double theFromLat, double theFromLng, double theToLat, double theToLng)
	{	
		double lat1 = toRadians(theFromLat);
		double lat2 = toRadians(theToLat);
		double lng1 = toRadians(theFromLng);
		double lng2 = toRadians(theToLng);

		double d = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1-lat2)/2),2) + Math.cos(lat1)*Math.cos(lat2)*Math.pow(Math.sin((lng1-lng2)/2),2)));

		return distancetoNM(d);

	}
	
	
	/**
	 * Initial great-circle bearing in degrees. The spherical law of cosines gives the angle from
	 * north, kept when sin of the longitude gap is positive (target to the east) and subtracted
	 * from 2π otherwise. (0,0) to (0,90) gives 90; due north takes the else branch and returns
	 * 360, not 0. Identical points make sin(d) zero, so the ratio is 0/0 and the result NaN.
	 */
	public static double bearing(double theFromLat, double theFromLng, double theToLat, double theToLng)
	{

		double lat1 = toRadians(theFromLat);
		double lat2 = toRadians(theToLat);
		double lng1 = toRadians(theFromLng);
		double lng2 = toRadians(theToLng);

		
		double d = 2.0*Math.asin( Math.sqrt( ( Math.pow(Math.sin((lat1 - lat2)/2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1)/2), 2) ) ) );

		double bearing;
		if (Math.sin(lng2 - lng1) > 0.0)
		{			
			// Math.max and Math.min cap rounding overshoot beyond ±1.0, which would otherwise make
			// acos return NaN (as due south over a long arc does).
			bearing = Math.acos(Math.max(-1.0, Math.min(1.0, (Math.sin(lat2) - Math.sin(lat1) * Math.cos(d)) / (Math.sin(d) * Math.cos(lat1)))));
		}
		else
		{
			bearing = 2*Math.PI - Math.acos(Math.max(-1.0, Math.min(1.0, (Math.sin(lat2) - Math.sin(lat1) * Math.cos(d)) / (Math.sin(d) * Math.cos(lat1)))));
		}

		return toDegrees(bearing);

	}
	
	/**
	 * Great-circle destination from a start, a bearing in degrees and a distance in nautical
	 * miles; what selects "lat" or "lng" in degrees, any other string yields 0 and a null what
	 * throws NullPointerException. The array and GeoPoint overloads repeat the same steps and
	 * return both parts at once.
	 */
	public static double destination(double theLat, double theLng, double theBearing, double theDistance, String what)
	{

		double latitude1 = toRadians(theLat);
		double longitude1 = toRadians(theLng);
		double bearing = toRadians(theBearing);
		double d = distancetoRadians(theDistance);


		double latitude2 = Math.asin( Math.sin(latitude1)*Math.cos(d) + Math.cos(latitude1)*Math.sin(d)*Math.cos(bearing) );
		double longitude2 = longitude1 + Math.atan2(Math.sin(bearing)*Math.sin(d)*Math.cos(latitude1), Math.cos(d)-Math.sin(latitude1)*Math.sin(latitude2));
		// Shifts by π, takes the remainder and shifts back to fold eastward overshoot: 170° plus
		// 20° of travel along the equator is 190°, and (190+180)%360-180 gives -170°.
		longitude2 = (longitude2+Math.PI)%(2*Math.PI) - Math.PI;




		if(what.equals("lat"))
		{
			return toDegrees(latitude2);
		}
		else if(what.equals("lng"))
		{
			return toDegrees(longitude2);
		}


		return 0;
	}


	public static double[] destination(double theLat, double theLng, double theBearing, double theDistance)
	{
		double[] result = {0,0};

		double latitude1 = toRadians(theLat);
		double longitude1 = toRadians(theLng);
		double bearing = toRadians(theBearing);
		double d = distancetoRadians(theDistance);

		double latitude2 = Math.asin( Math.sin(latitude1)*Math.cos(d) + Math.cos(latitude1)*Math.sin(d)*Math.cos(bearing) );
		double longitude2 = longitude1 + Math.atan2(Math.sin(bearing)*Math.sin(d)*Math.cos(latitude1), Math.cos(d)-Math.sin(latitude1)*Math.sin(latitude2));
		longitude2 = (longitude2+Math.PI)%(2*Math.PI) - Math.PI;

		result[0] = toDegrees(latitude2);
		result[1] = toDegrees(longitude2);

		return result;
	}


	/**
	 * The input point is only read, through its getters; a new GeoPoint carries the result.
	 */
	public static GeoPoint destinationGeoPoint(GeoPoint thePoint, double theBearing, double theDistance)
	{
		GeoPoint result = new GeoPoint(0.0,0.0);

		double latitude1 = toRadians(thePoint.getLatitude());
		double longitude1 = toRadians(thePoint.getLongitude());
		double bearing = toRadians(theBearing);
		double d = distancetoRadians(theDistance);

		double latitude2 = Math.asin( Math.sin(latitude1)*Math.cos(d) + Math.cos(latitude1)*Math.sin(d)*Math.cos(bearing) );
		double longitude2 = longitude1 + Math.atan2(Math.sin(bearing)*Math.sin(d)*Math.cos(latitude1), Math.cos(d)-Math.sin(latitude1)*Math.sin(latitude2));
		longitude2 = (longitude2+Math.PI)%(2*Math.PI) - Math.PI;

		result.setLatitude(toDegrees(latitude2));
		result.setLongitude(toDegrees(longitude2));

		return result;
	}

	/**
	 * Point at fraction ratio along the great circle, by spherical linear interpolation: A and B
	 * weight the endpoints' unit vectors and the sum is turned back into latitude and longitude,
	 * with what chosen as in destination. ratio 0 gives the start (A=1, B=0), 1 the end, 0.5 the
	 * midpoint. Coincident or antipodal endpoints make sin(d) zero, so A and B divide by zero.
	 */
	public static double intermediate(double theFromLat, double theFromLng, double theToLat, double theToLng, double ratio, String what)
	{
		double lat1 = toRadians(theFromLat);
		double lon1 = toRadians(theFromLng);
		double lat2 = toRadians(theToLat);
		double lon2 = toRadians(theToLng);

		double d = 2.0*Math.asin( Math.sqrt( ( Math.pow(Math.sin((lat1 - lat2)/2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((-lon1 + lon2)/2), 2) ) ) );

		double A = Math.sin((1-ratio)*d)/Math.sin(d);
		double B = Math.sin(ratio*d)/Math.sin(d);
		double x = A * Math.cos(lat1) * Math.cos(lon1) +  B * Math.cos(lat2) * Math.cos(lon2);
		double y = A * Math.cos(lat1) * Math.sin(lon1) +  B * Math.cos(lat2) * Math.sin(lon2);
		double z = A * Math.sin(lat1) + B * Math.sin(lat2);
		double lat = Math.atan2(z, Math.sqrt(Math.pow(x,2) + Math.pow(y,2)));
		double lon = Math.atan2(y,x);

		if(what.equals("lat"))
		{
			return toDegrees(lat);
		}
		else if(what.equals("lng"))
		{
			return toDegrees(lon);
		}


		return 0;
	}

	/**
	 * Rhumb-line bearing in degrees, folded into 0 to 360. Both longitude gaps are taken modulo 2π
	 * and the smaller picks the way round: from 170° to -170° east is 20° and west 340°, so it
	 * heads east. d_Phi is the gap in Mercator-stretched latitude, and atan2 of the longitude gap
	 * against it is the heading.
	 */
	public static double loxo_bearing(double theFromLat, double theFromLng, double theToLat, double theToLng)
	{

		double lat1 = toRadians(theFromLat);
		double lat2 = toRadians(theToLat);
		double lng1 = toRadians(theFromLng);
		double lng2 = toRadians(theToLng);

		double dLng_to_east = (lng2-lng1+Math.PI*2)%(Math.PI*2);
		double dLng_to_west = (lng1-lng2+Math.PI*2)%(Math.PI*2);
		double d_Phi = Math.log(Math.tan(lat2/2+Math.PI/4)/Math.tan(lat1/2+Math.PI/4));

		double direction ;

	    // Equal gaps fall to the else branch; its negative zero still gives 0 for due north and
	    // 180 for due south.
	    if (dLng_to_west > dLng_to_east) {
	        direction = Math.atan2(dLng_to_east, d_Phi);
	    }
	    else {
	        direction = Math.atan2(-dLng_to_west, d_Phi);
	    }

	    return toDegrees((direction + Math.PI*2) % (Math.PI*2));
	}

	public static double toRadians(double theDegrees)
	{
		return Math.PI/180.0 * theDegrees;
	}

	public static double toDegrees(double theRadian)
	{
		return 180.0/Math.PI * theRadian;
	}

	// radians of arc per nautical mile
	public static double distancetoRadians(double theDistance)
	{
		// This is π/10800, one arc-minute, so 60 nautical miles is one degree; distancetoNM uses
		// the reciprocal.
		return 0.0002908882086657216 * theDistance;
	}
	
	// nautical miles per radian of arc
	public static double distancetoNM(double theDistanceRad)
	{
		return 3437.7467707849396 * theDistanceRad;
	}

	/**
	 * Parses text like 48°30.500'N: the regex wants two-digit degrees 00 to 90, two-digit minutes
	 * with three decimals and N or S. Splitting on ° and ' gives degrees, minutes and the letter,
	 * so the example is 48 + 30.5/60 = 48.508333, and S negates. Empty input returns 0.00001 and
	 * other unmatched text 0.0001 rather than throwing.
	 */
	public static double convertLatitudeDegMinToDecimal(String lat)
	{

		double res;

		if(lat.length() == 0)
		{
			res = 0.00001;
		}
		else if(Pattern.compile("([0-8][0-9]|[9][0])°[0-9][0-9]\\.[0-9][0-9][0-9]'[NS]").matcher(lat).matches())
		{
			String[] lat_tmp = lat.split("[°']");

			if(lat_tmp[2].equals("N"))
			{
				res = Double.parseDouble(lat_tmp[0]) + Double.parseDouble(lat_tmp[1])/60.0;
			}
			else
			{
				res =  -1*(Double.parseDouble(lat_tmp[0]) + Double.parseDouble(lat_tmp[1])/60.0);
			}
		}
		else
		{
			res = 0.0001;
		}



		return res;
	}

	/**
	 * Longitude form: degrees 000 to 180, minutes 00 to 59 with three decimals, E or W;
	 * 012°15.000'W gives -12.25. Failures return the same values as the latitude parser.
	 */
	public static double convertLongitudeDegMinToDecimal(String lon) {

		double res;



		if (lon.length() == 0) {
			res = 0.00001;
		}
		else if (Pattern.compile("([0][0-9][0-9]|[1][0-7][0-9]|[1][8][0])°[0-5][0-9]\\.[0-9][0-9][0-9]'[EW]").matcher(lon).matches()) {
			String[] lon_tmp = lon.split("[°']");

			if(lon_tmp[2].equals("E")) {
				res = Double.parseDouble(lon_tmp[0]) + Double.parseDouble(lon_tmp[1])/60.0;
			}
			else {
				res =  -1*(Double.parseDouble(lon_tmp[0]) + Double.parseDouble(lon_tmp[1])/60.0);
			}
		}
		else {
			res = 0.0001;
		}
		return res;
	}

	/**
	 * Formats millionths of a degree as DD°MM.mmm'N or S. Integer division truncates toward zero,
	 * so Math.abs of it gives whole degrees for either sign, padded to two digits.
	 */
	public static String convertLatitudeE6toDegMin(int lat)
	{
		String inttxt_lat;
		String decimaltxt_lat;

		double diff;
		
		if(Math.abs(lat/1000000) < 10)
		{
			inttxt_lat = "0"+String.valueOf(Math.abs(lat/1000000));
		}
		else
		{
			inttxt_lat = String.valueOf(Math.abs(lat/1000000));
		}

		// Minutes come from the micro-degree remainder; 48500000 gives 48 degrees, a remainder of
		// 500000 and 30.0 minutes. Cut to thousandths so a tiny remainder prints "0.0", not "6.0E-5".
		diff = Math.floor((Math.abs(lat) - Math.abs(lat)/1000000*1000000)*60000.0/1000000.0 + 1e-6)/1000.0;

		// A "0" in front, "000" behind and six characters kept force the MM.mmm shape: 5.5 becomes
		// "05.5000" then "05.500".
		if(diff < 10.0)
		{
			decimaltxt_lat = ("0"+String.valueOf(diff)+"000").substring(0,6);
		}
		else
		{
			decimaltxt_lat = (String.valueOf(diff)+"000").substring(0,6);
		}


		String lat_str;
		if (lat >= 0) {
			lat_str = inttxt_lat +"°"+ decimaltxt_lat +"'N";
		} else {
			lat_str = inttxt_lat +"°"+ decimaltxt_lat +"'S";
		}
	 	
	 	// Input that cannot fit, such as more than 90 degrees, fails the parser's own pattern and
	 	// returns the fixed "00°00.001'N".
	 	if (Pattern.compile("([0-8][0-9]|[9][0])°[0-9][0-9]\\.[0-9][0-9][0-9]'[NS]").matcher(lat_str).matches())
		{
			return lat_str;
		}
		else
		{
			return "00°00.001'N";
		}


	}

	public static String convertLongitudeE6toDegMin(int lon)
	{
		String inttxt_lon;
		String decimaltxt_lon;
		double diff;

		// Zero-pads to three digits by prefixing "00" and keeping the last three characters: "5"
		// gives "005", "12" gives "012".
		inttxt_lon = ("00"+String.valueOf(Math.abs(lon/1000000))).substring(String.valueOf(Math.abs(lon/1000000)).length() - 1,String.valueOf(Math.abs(lon/1000000)).length() + 2);

		diff = Math.floor((Math.abs(lon) - Math.abs(lon/1000000*1000000))*60000.0/1000000.0 + 1e-6)/1000.0;

		if(diff < 10.0)
		{
			decimaltxt_lon = ("0"+String.valueOf(diff)+"000").substring(0,6);
		}
		else
		{
			decimaltxt_lon = (String.valueOf(diff)+"000").substring(0,6);
		}


		String lon_str;
		if (lon >= 0) {
			lon_str = inttxt_lon +"°"+ decimaltxt_lon +"'E";
		} else {
			lon_str = inttxt_lon +"°"+ decimaltxt_lon +"'W";
		}
	 	
	 	if (Pattern.compile("([0][0-9][0-9]|[1][0-7][0-9]|[1][8][0])°[0-5][0-9]\\.[0-9][0-9][0-9]'[EW]").matcher(lon_str).matches())
		{
			return lon_str;
		}
		else
		{
			return "000°00.001'E";
		}


	}

	/**
	 * Decimal-degree form of the same format: 48.5125 gives 48°30.750'N and -5.25 gives
	 * 05°15.000'S; beyond 90 the fallback is returned.
	 */
	public static String convertLatitudeDectoDegMin(double lat)
	{

		String inttxt_lat;
		String decimaltxt_lat;
		
		if(Math.abs(lat) < 10.0)
		{
			inttxt_lat = "0"+String.valueOf((int) Math.floor(Math.abs(lat)));
		}
		else
		{
			inttxt_lat = String.valueOf((int) Math.floor(Math.abs(lat)));
		}

		
		// Minutes cut to thousandths; the 1e-6 absorbs floating error (10.2 gives 12.000, not 11.999)
		// and a tiny remainder prints "0.0", not "6.0E-4".
		double min = Math.floor((Math.abs(lat) - Math.floor(Math.abs(lat)))*60000.0 + 1e-6)/1000.0;
		if(min < 10.0)
		{
			decimaltxt_lat = ("0"+String.valueOf(min)+"000").substring(0,6);
		}
		else
		{
			decimaltxt_lat = (String.valueOf(min)+"000").substring(0,6);
		}

		
		String lat_str;
		if (lat >= 0.0) {
			lat_str = inttxt_lat +"°"+ decimaltxt_lat +"'N";
		} else {
			lat_str = inttxt_lat +"°"+ decimaltxt_lat +"'S";
		}
	 	
	 	if (Pattern.compile("([0-8][0-9]|[9][0])°[0-9][0-9]\\.[0-9][0-9][0-9]'[NS]").matcher(lat_str).matches())
		{
			return lat_str;
		}
		else
		{
			return "00°00.001'N";
		}
	
	}

	/**
	 * Longitude as DDD°MM.mmm'E or W, padded as in the E6 version; -12.25 gives 012°15.000'W, and
	 * a magnitude over 180 returns 000°00.001'E.
	 */
	public static String convertLongitudeDectoDegMin(double lon)
	{
		String inttxt_lon;
		String decimaltxt_lon;


		inttxt_lon = ("00"+String.valueOf((int) Math.floor(Math.abs(lon)))).substring(String.valueOf((int) Math.floor(Math.abs(lon))).length() - 1,String.valueOf((int) Math.floor(Math.abs(lon))).length() + 2);



		double min = Math.floor((Math.abs(lon) - Math.floor(Math.abs(lon)))*60000.0 + 1e-6)/1000.0;
		if(min < 10.0)
		{
			decimaltxt_lon = ("0"+String.valueOf(min)+"000").substring(0,6);
		}
		else
		{
			decimaltxt_lon = (String.valueOf(min)+"000").substring(0,6);
		}

		String lon_str;
		if (lon >= 0) {
			lon_str = inttxt_lon +"°"+ decimaltxt_lon +"'E";
		} else {
			lon_str = inttxt_lon +"°"+ decimaltxt_lon +"'W";
		}
	 	
	 	if (Pattern.compile("([0][0-9][0-9]|[1][0-7][0-9]|[1][8][0])°[0-5][0-9]\\.[0-9][0-9][0-9]'[EW]").matcher(lon_str).matches())
		{
			return lon_str;
		}
		else
		{
			return "000°00.001'E";
		}


	}

	/**
	 * Formats DD°MM'SS"N or S with whole seconds. Minutes and seconds are floored, and the 0.0051
	 * added to the seconds lets a value within about 0.005 of the next second count as it.
	 * ("0"+itm) is text like "05.0", so two characters give the padded field.
	 */
	public static String convertLatitudeDectoDegMinSec(double lat)
	{

		String inttxt_lat;
		String intmin_lat;
		String intsec_lat;
		Double itd;
		Double itm;
		Double its;

		itd = Math.floor(Math.abs(lat));
		if(itd < 10.0)
		{
			inttxt_lat = "0"+String.valueOf((int)Math.floor(Math.abs(lat)));
		}
		else
		{
			inttxt_lat = String.valueOf((int)Math.floor(Math.abs(lat)));
		}

		itm = Math.floor((Math.abs(lat)-itd.doubleValue())*60);


		if(itm < 10.0)
		{
			intmin_lat = ("0"+itm).substring(0,2);
		}
		else
		{
			intmin_lat = String.valueOf(itm).substring(0,2);
		}

		its = Math.floor(((Math.abs(lat)-itd.doubleValue())*60-itm.doubleValue())*60 + 0.0051);

		if(its < 10.0)
		{
			intsec_lat = ("0"+its).substring(0,2);
		}
		else
		{
			intsec_lat = String.valueOf(its).substring(0,2);
		}

		// carry rounded seconds into minutes, and minutes into degrees
		if(its == 60.0)
		{
			intsec_lat = "00";
			itm = itm+1.0;
			if(itm < 10.0)
			{
				intmin_lat = ("0"+itm).substring(0,2);
			}
			else
			{
				intmin_lat = String.valueOf(itm).substring(0,2);
			}
		}

		// Example: 1.999999 has 59 minutes and 59.9964 seconds, lifted to 60; the seconds carry to
		// minute 60, which carries here, giving 02°00'00"N.
		if(itm == 60.0)
		{
			intmin_lat = "00";
			itd = itd + 1.0;
			if(itd < 10.0)
			{
				inttxt_lat = "0"+String.valueOf(itd.intValue());
			}
			else
			{
				inttxt_lat = String.valueOf(itd.intValue());
			}
		}


		String lat_str;
		if (lat >= 0.0) {
			lat_str = inttxt_lat +"°"+ intmin_lat +"'"+ intsec_lat+"\"N";
		} else {
			lat_str = inttxt_lat +"°"+ intmin_lat +"'"+ intsec_lat+"\"S";
		}
	 	
	 	if (Pattern.compile("([0-8][0-9]|[9][0])°[0-5][0-9]'[0-5][0-9]\"[NS]").matcher(lat_str).matches())
		{
			return lat_str;
		}
		else
		{
			return "00°00'01\"N";
		}
	
	}

	
	/**
	 * Longitude as DDD°MM'SS"E or W. The first two lines shift by one turn toward -180 to 180, so
	 * 190 becomes -170 and prints 170°00'00"W.
	 */
	public static String convertLongitudeDectoDegMinSec(double lon)
	{
		lon = lon > 180.0 ? lon - 360 : lon;
		lon = lon < -180.0 ? lon + 360 : lon;
		// Nudges past floating error just below a whole minute, so 10.2 gives 12'00" and not 11'59".
		lon += Math.signum(lon)*1e-9;
				
		String inttxt_lon;
		String intmin_lon;
		String intsec_lon;
		Double itd;
		Double itm;
		Double its;

		itd = Math.floor(Math.abs(lon));
		inttxt_lon = ("00"+String.valueOf((int) Math.floor(Math.abs(lon)))).substring(String.valueOf((int) Math.floor(Math.abs(lon))).length() - 1,String.valueOf((int) Math.floor(Math.abs(lon))).length() + 2);

		itm = Math.floor((Math.abs(lon)-itd.doubleValue())*60);


		if((Math.abs(lon) - Math.floor(Math.abs(lon)))*60.0 < 10.0)
		{
			intmin_lon = ("0"+itm).substring(0,2);
		}
		else
		{
			intmin_lon = String.valueOf(itm).substring(0,2);
		}

		// Seconds are capped at 59 rather than carried, so no minute or degree carry is needed
		// here.
		its = Math.min(59.0, Math.floor(((Math.abs(lon) - itd.doubleValue())*60 - itm.doubleValue())*60 + 0.0051));

		if(its < 10.0)
		{
			intsec_lon = ("0"+its).substring(0,2);
		}
		else
		{
			intsec_lon = String.valueOf(its).substring(0,2);
		}

		
		String lon_str;
		if (lon >= 0.0) {
			lon_str = inttxt_lon +"°"+ intmin_lon +"'"+ intsec_lon+"\"E";
		} else {
			lon_str = inttxt_lon +"°"+ intmin_lon +"'"+ intsec_lon+"\"W";
		}
	 	
	 	if (Pattern.compile("([0][0-9][0-9]|[1][0-7][0-9]|[1][8][0])°[0-5][0-9]'[0-5][0-9]\"[EW]").matcher(lon_str).matches())
		{
			return lon_str;
		}
		else
		{
			return "000°00'01\"E";
		}
	
	
	
	}

	/**
	 * This and the next two methods split the absolute value into whole degrees, whole minutes and
	 * thousandths of a minute; 48.5125 and -48.5125 both give 48, 30 and 750, so the sign is
	 * dropped.
	 */
	public static int getCoordDecDeg(double lat)
	{
		return (int) Math.floor(Math.abs(lat));
	}

	public static int getCoordDecMin(double lat)
	{
		// The 1e-9 keeps floating error just below a whole minute from losing it: 10.2° yields 12,
		// not 11.
		return (int) ((Math.abs(lat) - Math.floor(Math.abs(lat)))*60 + 1e-9);
	}

	public static int getCoordDecMinDec(double lat)
	{
		// Thousandths of a minute, truncated; 48.5125° is 30.75 minutes, which gives 750. The tiny
		// additions absorb floating error, so 10.2° gives 12 minutes and 0, not 11 and 999.
		return (int) (((Math.abs(lat) - Math.floor(Math.abs(lat)))*60 - ((int) ((Math.abs(lat) - Math.floor(Math.abs(lat)))*60 + 1e-9)))*1000 + 1e-6);
	}
	
	/**
	 * Inverse of that split: decimals are thousandths of a minute, so 48, 30, 750 gives 48.5125.
	 * Only "S", in either case, negates; any other letter gives a positive value and null throws
	 * NullPointerException.
	 */
	public static double convertLatitudeDegMinToDecimal(int deg, int min, int decimals, String ns)
	{
		double lat = deg + min/60.0 + decimals/60000.0;
		
		if (ns.equalsIgnoreCase("S"))
		{
			return -lat;
		}
		else
		{
			return lat;
		}
	}
	
	public static double convertLongitudeDegMinToDecimal(int deg, int min, int decimals, String ew)
	{
		double lng = deg + min/60.0 + decimals/60000.0;
		
		if (ew.equalsIgnoreCase("W"))
		{
			return -lng;
		}
		else
		{
			return lng;
		}
	}
	
	/**
	 * Whole seconds instead: 48, 30, 36 gives 48 + 0.5 + 0.01 = 48.51.
	 */
	public static double convertLatitudeDegMinSecToDecimal(int deg, int min, int sec, String ns)
	{
		double lat = deg + min/60.0 + sec/3600.0;
		
		if (ns.equalsIgnoreCase("S"))
		{
			return -lat;
		}
		else
		{
			return lat;
		}
	}
	
	public static double convertLongitudeDegMinSecToDecimal(int deg, int min, int sec, String ew)
	{
		double lng = deg + min/60.0 + sec/3600.0;
		
		if (ew.equalsIgnoreCase("W"))
		{
			return -lng;
		}
		else
		{
			return lng;
		}
	}
	
	/**
	 * decimal counts thousandths of a degree: 48 and 512 give 48.512.
	 */
	public static double convertLatitudeDegDecimalToDecimal(int deg, int decimal, String ns)
	{
		double lat = deg + decimal/1000.0;
		
		if (ns.equalsIgnoreCase("S"))
		{
			return -lat;
		}
		else
		{
			return lat;
		}
	}
	
	public static double convertLongitudeDegDecimalToDecimal(int deg, int decimal, String ew)
	{
		double lng = deg + decimal/1000.0;
		
		if (ew.equalsIgnoreCase("W"))
		{
			return -lng;
		}
		else
		{
			return lng;
		}
	}
	
	/**
	 * Three decimals of the absolute value and a hemisphere letter: -12.3456 gives 12.346°S;
	 * String.format follows the default locale, so the decimal separator can differ.
	 */
	public static String convertLatitudeDectoDec(double lat)
	{
		return (lat >= 0.0) ? String.format("%1$,.3f",Math.abs(lat))+"°N": String.format("%1$,.3f",Math.abs(lat))+"°S";
	}
	
	public static String convertLongitudeDectoDec(double lon)
	{
		return (lon >= 0.0) ? String.format("%1$,.3f",Math.abs(lon))+"°E": String.format("%1$,.3f",Math.abs(lon))+"°W";
	}
	
	/**
	 * Sums two speed-and-direction vectors, directions in degrees clockwise from north with x east
	 * (sine) and y north (cosine), and returns the length: 3 at 0° plus 4 at 90° gives 5.
	 */
	public static double addSpeeds(double speed1, double direction1, double speed2, double direction2)
	{
		double direction1_rad;
		double direction2_rad;

		direction1_rad = GeoMath.toRadians(direction1);
		direction2_rad = GeoMath.toRadians(direction2);

		double speed1_x = Math.sin(direction1_rad)*speed1;
		double speed2_x = Math.sin(direction2_rad)*speed2;

		double speed1_y = Math.cos(direction1_rad)*speed1;
		double speed2_y = Math.cos(direction2_rad)*speed2;

		double sum_speed_x = speed1_x + speed2_x;
		double sum_speed_y = speed1_y + speed2_y;

		return Math.sqrt(sum_speed_x*sum_speed_x + sum_speed_y*sum_speed_y);

	}

	/**
	 * Direction of the same vector sum, in degrees from north. atan alone spans -90 to 90, so the
	 * branches place it: northeast as is, southward sums plus 180, northwest plus 360. 3 at 0°
	 * with 4 at 90° gives atan(4/3) = 53.13°.
	 */
	public static double addDirections(double speed1, double direction1, double speed2, double direction2)
	{

		double direction1_rad;
		double direction2_rad;
		double direction_deg_new = 0.0;

		direction1_rad = GeoMath.toRadians(direction1);
		direction2_rad = GeoMath.toRadians(direction2);


		double speed1_x = Math.sin(direction1_rad)*speed1;
		double speed2_x = Math.sin(direction2_rad)*speed2;

		double speed1_y = Math.cos(direction1_rad)*speed1;
		double speed2_y = Math.cos(direction2_rad)*speed2;


		double sum_speed_x = speed2_x + speed1_x;
		double sum_speed_y = speed1_y + speed2_y;


		if (sum_speed_x >= 0.0 && sum_speed_y >= 0.0 )
		{
			direction_deg_new = 180.0*Math.atan(sum_speed_x/sum_speed_y)/Math.PI;
		}
		else if (sum_speed_x >= 0.0 && sum_speed_y < 0.0 )
		{
			direction_deg_new = 180.0 + 180.0*Math.atan(sum_speed_x/sum_speed_y)/Math.PI;
		}
		else if (sum_speed_x <= 0.0 && sum_speed_y < 0.0 )
		{
			direction_deg_new = 180.0 + 180.0*Math.atan(sum_speed_x/sum_speed_y)/Math.PI;
		}
		else if (sum_speed_x <= 0.0 && sum_speed_y > 0.0 )
		{
			direction_deg_new = 360 + 180.0*Math.atan(sum_speed_x/sum_speed_y)/Math.PI;
		}

		return direction_deg_new;
	}

	/**
	 * Subtracts 360 a single time, so 350 + 20 gives 10.
	 */
	public static double addDegrees(double a, double b)
	{
		double sum = a+b;
		if (sum >= 360.0)
			sum -= 360.0;
		return sum;
	}

	
	/**
	 * Current triangle for a wanted track: returns {sog, heading} where stw at that heading plus
	 * speed_cur toward direction_cur sums to motion along ctw at speed sog. cross_share is the
	 * current's sideways part relative to stw, and its asin is the correction angle. Example: ctw
	 * 0, stw 4, current 2 toward 90 gives cross_share -0.5, heading 330° and sog √0.75·4 = 3.46.
	 */
	public static double[] calc_sog_ctw(double ctw, double stw, double direction_cur, double speed_cur)
	{
		double ctw_rad;
        double Rcurw_rad;
        double sog;
		double ctw_deg;
		double dir_deg;
		double[] ret = {0,0};

		// Reverses the current's direction by 180°.
		dir_deg = ((direction_cur+180)%360d);


        Rcurw_rad = GeoMath.toRadians(dir_deg);
        ctw_rad = GeoMath.toRadians(ctw);

        double cross_share = speed_cur/stw*Math.sin(Rcurw_rad - ctw_rad);
        if (Math.abs(cross_share) > 1.0)
        {
        	ctw_deg = 0.0;
        }
        else
        {
        	ctw_rad = Math.asin(cross_share) + ctw_rad;
            // asin adds at most ±90°, so one fold at each end returns the heading to 0..2π for ctw
            // in 0 to 360.
            ctw_rad = ctw_rad<0?( 2*Math.PI + ctw_rad): ctw_rad;
            ctw_rad = ctw_rad> (2*Math.PI)? (ctw_rad - 2*Math.PI): ctw_rad;
        	ctw_deg = GeoMath.toDegrees(ctw_rad);
           
        }

        // Along-track speed: cos(correction)·stw written as sqrt(1 - cross_share²)·stw, less the
        // current's share at the reversed angle; ctw is reread because ctw_rad now holds the
        // heading.
        sog = Math.sqrt(1-Math.pow(cross_share,2))*stw - Math.cos(Rcurw_rad - GeoMath.toRadians(ctw))*speed_cur;
        
		// A negative result means the current outruns the boat, and a cross-track share above 1
		// means the heading cannot be held, so both outputs are zeroed.
		if (sog < 0.0 || Math.abs(cross_share) > 1.0)
		{
			sog = 0.0;
			ctw_deg = 0.0;
		}	

		ret[0] = sog;
		ret[1] = ctw_deg;
		
        return ret;
	}
	
	/**
	 * Forward triangle: heading cog at water speed sow plus a current of speed_cur toward
	 * direction_cur gives {sog, course over ground}. sog is the law-of-cosines length of the sum
	 * and atan2 gives the drift added to the heading: heading 0 at 4 with current 2 toward 90
	 * gives √20 = 4.47 at 26.57°.
	 */
	public static double[] calc_sog_cog(double cog, double sow, double direction_cur, double speed_cur)
	{
        
        double cog_rad;
        double Rcurw_rad;
        double sog;
        double cog_deg;

        double[] ret = {0,0};
       
        Rcurw_rad = GeoMath.toRadians((direction_cur+180)%360);
        cog_rad = GeoMath.toRadians(cog);

        sog = Math.sqrt(Math.pow(speed_cur,2) + Math.pow(sow,2) - 2*speed_cur*sow*Math.cos(cog_rad - Rcurw_rad)); 
        cog_deg = GeoMath.toDegrees((cog_rad + Math.atan2(speed_cur*Math.sin(cog_rad - Rcurw_rad), sow-speed_cur*Math.cos(cog_rad - Rcurw_rad)))%(2*Math.PI));
        
        ret[0] = sog;
        ret[1] = cog_deg;
        
        return ret;
	}
}
