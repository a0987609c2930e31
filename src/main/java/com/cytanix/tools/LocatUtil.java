/*
 * Converts a latitude and longitude between map coordinate systems by a small radius and angle
 * perturbation plus fixed offsets, printing the result and returning it as lat,lon.
 */
package com.cytanix.tools;

public class LocatUtil
{
	/***
	 * 腾讯地图坐标转百度地图
	 * */
	public static String map_tx2bd(double lat , double lon){
		double x_pi = 3.141592653589793 * 3000.0 / 180.0;
		double x = lon;
		double y = lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		System.out.println("bd_lat:" + bd_lat);
		System.out.println("bd_lon:" + bd_lon);
		return "" + bd_lat + "," + bd_lon;
	}
}
