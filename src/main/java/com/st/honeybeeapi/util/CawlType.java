/*
 * Enumerates the crawl kinds, each tied to a numeric code string from "1" to "6".
 */
package com.st.honeybeeapi.util;

public enum CawlType {
	status("1"),
	fans("2"),
	favs("3"),
	comment("4"),
	forward("5"),
	userInfo("6");
	
	
    public String type;

    private CawlType(String type) {
    	this.type=type;
    }
    
    public String getType() {
    	return type ;
    }
    
    /**
     * Scans every constant for an exact code match; an unknown or null code returns null.
     */
    public static CawlType get(String type) {
        for (CawlType status : CawlType.values()) {
            if (status.getType().equals(type)) {
                return status;
            }
        }
        return null;
    }
}
