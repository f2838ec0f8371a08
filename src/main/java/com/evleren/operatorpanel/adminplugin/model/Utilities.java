package com.evleren.operatorpanel.adminplugin.model;

/**
 * Helper methods shared by the administration views.
 */
public class Utilities {

	/**
	 * Return true when every character of the given text is a digit. The
	 * empty text that a deletion sends passes too.
	 *
	 * @param text
	 * @return boolean
	 */
	public static boolean isNumeric(String text) {

		// Refuse the text at its first character that is not a digit
		for (int i = 0; i < text.length(); ++i) {
			if (text.charAt(i) < '0' || text.charAt(i) > '9') {
				return false;
			}
		}

		return true;
	}

}
