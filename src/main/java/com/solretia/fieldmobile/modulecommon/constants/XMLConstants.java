/*
 * Holds the Tag enum, whose constants each carry a fixed element name returned by getName; Content
 * maps to "Content".
 */
package com.solretia.fieldmobile.modulecommon.constants;

public class XMLConstants {

	public enum Tag {
		Content("Content");
		private String name;
		Tag(String tagName){
			name = tagName;
		}
		public final String getName() {
			return name;
		}
	}
	
	
}
