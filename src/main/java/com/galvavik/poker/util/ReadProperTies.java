/*
 * Loads openfire.properties from the conf folder under the JVM working directory ("user.dir")
 * once, when the static instance is built. RobatXMPPUtil reads openfireurl and openfirespot from
 * it when it has no connection object. A load failure is printed and leaves an empty Properties.
 */
package com.galvavik.poker.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class ReadProperTies { 
	private String PROPERTY_CONFIG = "openfire.properties";
	private Properties properties;
	private static ReadProperTies instance = new ReadProperTies();
    
    public ReadProperTies() {
    	init();
    }

    public static ReadProperTies getInstance(){
    	return instance;
    }
    
    /**
     * Each call replaces the held Properties with a fresh load and returns it.
     */
    public Properties init(){
	    properties = new Properties();
        try {
            InputStream in;
            String loan = System.getProperty("user.dir") + "/conf/" + PROPERTY_CONFIG;
	        in = new FileInputStream(loan);
	        properties.load(in);
	        in.close();
        } catch (Exception e) {
        	e.printStackTrace();         
        }
        return properties;
    }
    
    public Properties getP(){
    	return properties;
    }
    
}
