/*
 * Holds integer codes for bike models, numbered consecutively from 1 to 8, with no behavior.
 */
package it.ralletix.apriliaBlueDash;

public class BikeModel
  {
	public final static int RSV42015 = 1;
	public final static int TUONO2015 = 2;
	public final static int RSV42017 = 3;
	public final static int TUONO2017 = 4;
	public final static int RS125_2015 = 5;
	public final static int SHIVER900 = 6;
	public final static int DORSODURO900 = 7;
	public final static int TUONO_125 = 8;
  }
