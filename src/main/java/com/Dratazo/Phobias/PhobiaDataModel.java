/*
 * Holds one parsed record: number, name and details, each as text.
 */
package com.Dratazo.Phobias;

public class PhobiaDataModel {
		public String name; 
		public String details; 
		public String number;
	}
