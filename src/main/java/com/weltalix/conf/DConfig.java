package com.weltalix.conf;

public final class DConfig {
	//Application Basic Settings
	public static final String APP_NAME = "Eye Filter";
	public static final String APP_WEB = "http://app-maker.example";
	public static final String APP_COPYRIGHT = "(C)2015, Sample Developer";
	/**
	 * The version is kept as a String, not a number.
	 */
	public static final String APP_VER = "19";
    public static final String APP_BUILDINFO = "Built on 2015-12-29 in Chengdu";
    /**
     * The embedded line breaks put the name, the tagline and the link on separate lines.
     */
    public static final String APP_ONELINEAD = "Eye Filter\nReduce eye strain from phones.\nhttp://app-maker.example/ef";
    public static final String APP_RATEUS = "Give it a 5-star rating, thanks :)";
    public static final String APP_JAVA_NAME = "com.weltalix.cola";
    /**
     * The id in this store URI repeats the value of APP_JAVA_NAME, so the two must change
     * together.
     */
    public static final String APP_STORE_URI = "market://details?id=com.weltalix.cola";
    public static final String APP_STORE_NAME = "Google Play Store";
    /**
     * All attributions are joined into one multi-line string, with a blank line after the heading
     * and between the two font entries.
     */
    public static final String APP_THIRDPARTY = "Third party attributions:\n" + "\n" +
		    "Ligature Symbols\n" +
		    "Copyright (c) Kazuyuki Motoyama\n" +
		    "http://kudakurage.com\n" +
		    "Licensed under the SIL Open Font License\n" +
		    "http://scripts.sil.org/OFL\n" + "\n" +
		    "Maven Pro\n" +
		    "Copyright (c) 2011, Joe Prince, Vissol Ltd.\n" +
		    "http://www.vissol.co.uk/mavenpro/\n" +
		    "Licensed under\n" +
		    "the SIL Open Font License, Version 1.1.\n" +
		    "http://scripts.sil.org/OFL\n";
	
	//Debug switch
	public static final boolean DEBUG = false; //Ensure that DEBUG == false for production!
	/**
	 * The two analytics keys are plain strings and nothing in this class checks them.
	 */
	public static final String GA_PROPERTY_ID = "YOUR_GA_PROPERTY_ID";
	public static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
}
