package it.ralletix.apriliaBlueDash;

/**
 * State shared between the PMP2 hub screens.
 */
public class GblPref {

	/** 1 while the hub is asked to be in Bluetooth configuration mode, else 0. */
	public static int pmp2Mode = 0;

	/** Firmware version of the connected hub, shown on the hub screen. */
	public static String pmp2SwVersion = "";

	/** Set when the configuration screen changed the associated devices. */
	public static boolean pmp2DeviceConfigurationWithChange = false;
}
